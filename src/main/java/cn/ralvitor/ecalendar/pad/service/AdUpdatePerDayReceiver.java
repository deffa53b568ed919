/*
 * On its daily ad-update action, starts AdUpdateTask on a new thread with the ad SDK manager for
 * the app key, then records today's date, the first three fields from getTodayDateTime joined with
 * hyphens, as the last update date. The date is saved as soon as the thread starts, not when the
 * task finishes.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AdPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.psea.sdk.PeacockManager;

public class AdUpdatePerDayReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.ralvitor.ecalendar.pad_ACTION_UPDATE_AD_PER_DAY".equals(intent.getAction())) {
            PeacockManager manager = PeacockManager.getInstance(context, AppConfig.peacockAppKey);
            new Thread(new AdUpdateTask(this, manager, context)).start();

            int[] cal = ViewUtils.getTodayDateTime();
            AdPreferences.getInstance(context).setAdUpdateDate(
                    cal[0] + "-" + cal[1] + "-" + cal[2]);
        }
    }
}
