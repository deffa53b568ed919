/*
 * Handler for the update button. In loadMode 0 it asks DreamActivity to load the dream package,
 * passing true; in any other mode it starts the package download directly.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.view.View;

class DreamActivityUpdateClickListener implements View.OnClickListener {
    final DreamActivity activity;

    DreamActivityUpdateClickListener(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loadMode == 0) {
            activity.loadDreamPackage(true);
        } else {
            activity.downloadDreamPackage();
        }
    }
}
