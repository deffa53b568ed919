/*
 * Click handler that, only when a recording fragment exists and is not currently recording, asks
 * it to finish in the background and marks the activity as edited; otherwise the click is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final UGCDataAddActivity activity;

    ConfirmClickListener(UGCDataAddActivity ugcdataaddactivity) {
        activity = ugcdataaddactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.recordFragment != null && !activity.recordFragment.isRecording) {
            activity.recordFragment.finishInBackground(true);
            activity.setEdited(true);
        }
    }
}
