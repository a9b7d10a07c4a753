/*
 * Reacts to a pick in the feedback report list by enabling the send button and showing the chosen
 * report type's hint in the comment field.
 */
package net.lanmevel.lvivrouter.activity;

import android.view.View;
import android.widget.AdapterView;

import net.lanmevel.lvivrouter.b.ReportType;

final class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
    final FeedbackActivity activity;

    FeedbackItemClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sendButton.setEnabled(true);
        // The cast requires the list's adapter to hold ReportType items, as FeedbackOptionAdapter
        // does.
        ReportType type = (ReportType) parent.getItemAtPosition(position);
        activity.commentInput.setHint(type.getHintRes());
    }
}
