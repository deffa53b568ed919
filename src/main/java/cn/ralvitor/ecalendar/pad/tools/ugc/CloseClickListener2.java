/*
 * Click handler that tells the activity's current recording fragment to finish recording; when no
 * recording fragment exists, the click does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final UGCDataAddActivity activity;

    CloseClickListener2(UGCDataAddActivity ugcdataaddactivity) {
        activity = ugcdataaddactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.recordFragment != null) {
            activity.recordFragment.finishRecording();
        }
    }
}
