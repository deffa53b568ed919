/*
 * Keeps a repeating check alarm that restarts the app's service. The start action schedules the
 * alarm only while the static appRunning flag is false, then sets it; each check broadcast sets
 * the flag and starts the service through KeepAliveHelper.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.keeplive.KeepAliveHelper;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class CheckAppStateReceiver extends BroadcastReceiver{
    private final String checkAction="cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.CHECKAPPISRUN";
    /**
     * Static, so it lasts as long as the process and starts false in a new one.
     */
    public static boolean appRunning = false;
    private Context context;

    public void cancelCheckAlarm(Context context){
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent= BroadcastUtils.createIntent(context,checkAction);
        // Same action and request code 0 as scheduleCheckAlarm, so this cancels that alarm.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmMgr.cancel(pendingIntent);
    }

    public void scheduleCheckAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent =BroadcastUtils.createIntent(context,checkAction);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // First fire aligns to the next whole ten seconds of wall time: at 3,400 ms past a
        // boundary it waits 10,000 - 3,400 = 6,600 ms, then repeats every 20 s; ELAPSED_REALTIME
        // does not wake the device.
        long nextUpdateTime = 10 * 1000L - System.currentTimeMillis() % (10 * 1000L);
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + nextUpdateTime, 20 * 1000L, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        String intentAction=intent.getAction();
        if(intentAction.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.STARTALARM")){
            ViewUtils.log("检查接收器启动  isRun--"+appRunning);
            if(!appRunning){
                // Cancelling first drops any schedule left over from before.
                cancelCheckAlarm(context);
                scheduleCheckAlarm(context);
                appRunning=true;
            }
        }else if(intentAction.equals(checkAction)){
            ViewUtils.log("20s 自动检查");
            appRunning=true;
            KeepAliveHelper.startMyService(context);
        }
    }
}
