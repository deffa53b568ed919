/*
 * On every broadcast it receives, it asks the activity's homepageFragment to refresh its data.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the home page data when the auto-located city changes.
 */
class AutoLocationReceiver extends BroadcastReceiver {
    final HomepageActivity activity;

    AutoLocationReceiver(HomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the fragment is null the broadcast does nothing, and the intent's contents are
        // never read.
        if (activity.homepageFragment != null) {
            activity.homepageFragment.refreshData();
        }
    }
}
