/*
 * Back click handler that shows the load-failed state while the activity's dataState is 0 and
 * ignores the click in any other state.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.view.View;

class DreamResultBackClickListener implements View.OnClickListener {

    final DreamResultActivity activity;

    DreamResultBackClickListener(DreamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dataState == 0) {
            activity.showLoadFailed();
        }
    }
}
