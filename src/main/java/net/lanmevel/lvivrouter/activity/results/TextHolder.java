/*
 * Holds one text view reference for a recycled row, with the same shape as ChildHolder.
 */
package net.lanmevel.lvivrouter.activity.results;

import android.widget.TextView;

final class TextHolder {

    TextView text;
}
