/*
 * Opens the detail screen for a feedback row when it is clicked. The clicked view's tag finds the
 * post in the activity's feedbackList, and the detail activity is started for a result with
 * request code 2000 and flagged as feedback.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookDataManager;

class FeedBackDetailClickListener implements View.OnClickListener {
    final FeedBackListActivity activity;

    FeedBackDetailClickListener(FeedBackListActivity this$0) {
        this.activity = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // A missing or non-numeric tag, or a failed lookup, is caught and printed, so the click
        // then does nothing.
        try {
            int tag = Integer.valueOf(v.getTag().toString());
            NotebookDataManager.Post thread = this.activity.feedbackList.get(Integer.valueOf(tag));
            Intent intent = new Intent(this.activity.context, LifeDetailsActivity.class);
            intent.putExtra("tid", thread.id + "");
            intent.putExtra("showSoftKeyboard", true);
            intent.putExtra("is_feedback", 1);
            this.activity.startActivityForResult(intent, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
