/*
 * Callback that ExtendedAutoComplete fires when a compound drawable is tapped.
 */
package net.lanmevel.components;

import android.widget.TextView;

public interface OnDrawableClickListener {
	public void onDrawableClick(TextView textView);
}
