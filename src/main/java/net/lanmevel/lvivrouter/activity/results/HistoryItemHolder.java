/*
 * Caches one history row's child views so recycled rows skip findViewById.
 */
package net.lanmevel.lvivrouter.activity.results;

import android.widget.ImageButton;
import android.widget.TextView;

final class HistoryItemHolder {
    TextView textA;
    TextView textB;
    ImageButton editButton;
}
