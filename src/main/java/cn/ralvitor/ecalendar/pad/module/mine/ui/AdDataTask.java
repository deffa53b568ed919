package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.app.Activity;

/**
 * Fetches the mine page ads (channel 67) into the ad cache off the main thread, then lets the
 * page read them again.
 */
class AdDataTask implements Runnable {
    final MineFragment fragment;

    AdDataTask(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        fragment.peacockManager.getCommonADJSONDataNet(activity.getApplicationContext(), 67, "");
        activity.runOnUiThread(() -> fragment.queryAdData(true));
    }
}
