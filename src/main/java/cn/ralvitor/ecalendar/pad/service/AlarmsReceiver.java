/*
 * Routes reminder broadcasts to background work and schedules or cancels the system alarm for each
 * reminder. A read-next-alarm action queues AlarmReloadTask; a database-changed or close action
 * queues AlarmBroadcastTask only while reloadIdle is true; a snooze-cancel action deletes the
 * reminder, cancels its alarm and broadcasts close. Both tasks share one static single-thread
 * executor, so queued work runs in order.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.NoticeConstants;
import cn.ralvitor.ecalendar.pad.manager.AlarmScheduler;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.padcalendar.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlarmsReceiver extends BroadcastReceiver {
    /**
     * Static, so it holds across receiver instances; this class only ever clears it.
     */
    static boolean reloadIdle = true;
    private static ExecutorService executor;
    public AlarmScheduler alarmScheduler;

    public AlarmsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.alarmScheduler == null) {
            this.alarmScheduler = AlarmScheduler.getInstance(context);
        }

        String action = intent.getAction();
        if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_READNEXTALARM".equals(action)) {
            MLog.d(NoticeConstants.noticeInBackground, "闹钟", "☆alarm☆ACTION_TORRALOR_READNEXTALARM(读取下一个闹钟)---start");
            if (executor == null) { // 启动后台线程池 读取数据
                executor = Executors.newSingleThreadExecutor();
            }

            executor.execute(new AlarmReloadTask(this, context));

        } else if (!"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_DBCHANGED".equals(action) && !"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_CLOSE".equals(action)) {
            // This branch is reached for every action except database-changed and close, including
            // a null action; only snooze-cancel acts here.
            if ("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMSNOOZE_CANCEL".equals(action)) {
                ViewUtils.showToast(context, R.string.cancelNotice);
                // A missing extra gives -1.
                cancelAlarm(context, intent.getIntExtra("alarmId", -1), true);
                BroadcastUtils.sendBroadcast(context, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_CLOSE");
            }

        } else {
            // While the flag is false, further database-changed and close broadcasts queue
            // nothing.
            if (reloadIdle) {
                reloadIdle = false;
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }

                executor.execute(new AlarmBroadcastTask(this, context));
            }

        }
    }

    final void scheduleAlarm(Context context, EcalendarTableDataAlarmBean bean) {
        AlarmManager alarmmanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent1 = BroadcastUtils.createIntent(context, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GETNEEDREMINDID");
        intent1.putExtra("alarmId", bean.id);
        if (bean.isSoozing) {
            intent1.putExtra("isDelay", true);
        }

        // The request code built from the alarm id must match cancelAlarm's, as must the action,
        // because extras play no part in matching a pending intent.
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, ViewUtils.getRequestCode(context, bean.id, 1), intent1, 268435456);
        ViewUtils.setAlarm(alarmmanager, 0, bean.nextRemindTimeMills, pendingintent);
    }

    /**
     * After a sync changed an alarm: drops its pending ringing and, with reload, has every stored
     * alarm read and scheduled again (READNEXTALARM).
     */
    public static void refreshAlarm(Context context, int alarmId, boolean reload) {
        // Passing false keeps the stored reminder; only its pending alarm is dropped.
        cancelAlarm(context, alarmId, false);
        if (reload) {
            BroadcastUtils.sendBroadcast(context, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_READNEXTALARM");
        }
    }

    public static void cancelAlarm(Context context, int alarmId, boolean delete) {
        if (delete) {
            CalendarDbManager.getInstance(context).deleteRemind(alarmId);
        }

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = BroadcastUtils.createIntent(context, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GETNEEDREMINDID");
        // Rebuilt with the same action and request code as scheduleAlarm so the system finds that
        // pending intent to cancel.
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, ViewUtils.getRequestCode(context, alarmId, 1), intent, 0);
        manager.cancel(pendingintent);
    }

}
