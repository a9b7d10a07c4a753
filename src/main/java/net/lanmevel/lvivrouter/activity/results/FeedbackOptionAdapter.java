/*
 * Shows report types in the feedback list as checkable text rows. getView reuses a recycled row
 * when one is given and sets its label from the item's title resource.
 */
package net.lanmevel.lvivrouter.activity.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import net.lanmevel.lvivrouter.b.ReportType;

import ua.lviv.router.R;

public final class FeedbackOptionAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;

    public FeedbackOptionAdapter(Context context, List items) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // superclass's default row.
        super(context, 0, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflating with the parent but without attaching lets the parent's layout params
            // apply while the list view adds the row itself.
            view = inflater.inflate(R.layout.feedback_item, parent, false);
        }

        // Looked up on every call because no view holder is cached for these rows.
        CheckedTextView label = (CheckedTextView) view.findViewById(R.id.txtFeedbackOption);

        ReportType type = (ReportType) getItem(position);
        label.setText(type.getTitleRes());

        return view;
    }
}
