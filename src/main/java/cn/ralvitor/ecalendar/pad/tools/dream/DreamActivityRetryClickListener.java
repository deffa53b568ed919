/*
 * On a retry click this puts DreamActivity into its load-failed state, but only while its loadMode
 * is 0; in any other mode the click does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.view.View;

class DreamActivityRetryClickListener implements View.OnClickListener {
    final DreamActivity activity;

    DreamActivityRetryClickListener(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loadMode == 0) {
            activity.showLoadFailed();
        }
    }
}
