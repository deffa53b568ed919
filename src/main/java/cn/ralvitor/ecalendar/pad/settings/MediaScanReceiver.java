/*
 * On its broadcast, clears the cached system and SD ring values of both the remind and alarm
 * settings. It then shows the progress dialog with outside touches not cancelling it, and starts
 * SysMusicLoadRunnable on a new thread. RingChooseHandler later continues that load with the SD
 * list.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.padcalendar.R;

class MediaScanReceiver extends BroadcastReceiver {
    final NewChooseRingActivity activity;

    MediaScanReceiver(NewChooseRingActivity newChooseRingActivity) {
        activity = newChooseRingActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.remindSettings.setSystemRingCache("");
        activity.remindSettings.setSdRingCache("");
        activity.alarmSettings.setSystemRingCache("");
        activity.alarmSettings.setSdRingCache("");
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.getSysMusic));
        activity.progressDialog.show();
        new Thread(new SysMusicLoadRunnable(this)).start();
    }
}
