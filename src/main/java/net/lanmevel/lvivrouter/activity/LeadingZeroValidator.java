/*
 * Rejects text that starts with '0' and repairs it by stripping every leading zero. For example,
 * "007" becomes "7", and "000" becomes empty, which isValid accepts.
 */
package net.lanmevel.lvivrouter.activity;

import android.widget.AutoCompleteTextView;

final class LeadingZeroValidator implements AutoCompleteTextView.Validator {

    @Override
    public boolean isValid(CharSequence text) {
        return text.length() == 0 || text.charAt(0) != '0';
    }

    @Override
    public CharSequence fixText(CharSequence text) {
        final int len = text.length();
        int i = 0;
        while (i < len && text.charAt(i) == '0') {
            i++;
        }
        return text.subSequence(i, len);
    }
}
