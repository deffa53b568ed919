package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.app.Activity;

/**
 * Fetches the mine page ads (channel 67) off the main thread and hands them on as message 256 (which
 * rebuilds the tool groups), then lets the page read them again.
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
        new MineAdLoadTask(fragment).run();
        activity.runOnUiThread(() -> fragment.queryAdData(true));
    }
}
