/*
 * Replaces characters as they are typed into a TextView, using a table keyed by each char's value.
 * onTextChanged marks the inserted range with a private span. afterTextChanged swaps each marked
 * char that has an entry for its substitute, then removes the mark.
 */
package net.lanmevel.lvivrouter.activity;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.widget.TextView;

final class SpanReplacementWatcher implements TextWatcher {

    /**
     * A dedicated object, so this marker cannot be confused with any other span on the text.
     */
    final Object spanMarker = new Object();

    final TextView view;
    final SparseArray replacements;

    SpanReplacementWatcher(TextView view, SparseArray replacements) {
        this.view = view;
        this.replacements = replacements;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // mark the inserted range so afterTextChanged can find it
        if (s instanceof Spannable) {
            ((Spannable) s).setSpan(spanMarker, start, start + count, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        final int start = s.getSpanStart(spanMarker);
        final int end = s.getSpanEnd(spanMarker);
        // The watcher is detached while editing, because s.replace would otherwise call back into
        // it.
        view.removeTextChangedListener(this);
        // With no marker attached, both positions are -1 and the loop does nothing.
        for (int i = start; i < end; i++) {
            final char ch = s.charAt(i);
            // A null entry means the char is kept as typed.
            final CharSequence substitute = (CharSequence) replacements.get(ch);
            if (substitute != null) {
                s.replace(i, i + 1, substitute);
            }
        }
        s.removeSpan(spanMarker);
        view.addTextChangedListener(this);
    }
}
