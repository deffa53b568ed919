package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;

/**
 * OnClickListener for the delete button.
 * Deletes the note, tracks the event, and exits the activity.
 */
class DeleteClickListener implements android.view.View.OnClickListener {

    private final RecordsDetailsActivity activity;

    DeleteClickListener(RecordsDetailsActivity rda) {
        activity = rda;
    }

    @Override
    public void onClick(View v) {
        activity.deleteNote(activity.recordBean);
        // The application context is used because the activity is about to exit.
        AnalyticsHelper.sendEventWithSuffix(activity.getApplicationContext(), "detail",
                activity.eventId, "DeleteClick");
        activity.exitActivity();
    }
}
