/*
 * Refresh click handler: with dataState 0 it reloads the package with the refresh flag set, and
 * otherwise it restarts the download directly.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.view.View;

class DreamResultRefreshClickListener implements View.OnClickListener {

    final DreamResultActivity activity;

    DreamResultRefreshClickListener(DreamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dataState == 0) {
            activity.loadPackage(true);
        } else {
            activity.startDownload();
        }
    }
}
