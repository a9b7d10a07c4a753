/*
 * Caches the single text view of an inflated child row so it is looked up only once.
 */
package net.lanmevel.lvivrouter.activity.results;

import android.widget.TextView;

final class ChildHolder {

    TextView text;
}
