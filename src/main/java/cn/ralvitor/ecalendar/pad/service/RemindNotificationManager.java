/*
 * Shows and removes reminder notifications through the system NotificationManager, reached through
 * one lazily created shared instance. showSnoozeNotice derives a notification id from the
 * reminder, formats the next ring time as hour:minute and posts an auto-cancelling notice. Tapping
 * the notice opens AlarmRemindActivity for that reminder. cancelNotice takes an id worked out the
 * same way by its caller.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.remind.AlarmRemindActivity;
import cn.ralvitor.padcalendar.R;

/**
 * The notifications of reminders: the "snoozed until" notice and removing one. A reminder's
 * notification id is its own id when negative, else ViewUtils.getRequestCode(id, 1).
 */
public class RemindNotificationManager {
    private static RemindNotificationManager instance;

    /**
     * Synchronized, so two threads calling at once still get the same instance.
     */
    public static synchronized RemindNotificationManager getInstance() {
        if (instance == null) {
            instance = new RemindNotificationManager();
        }
        return instance;
    }

    public void cancelNotice(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    /** Tells that the reminder rings again at atMillis; tapping it shows the reminder without ringing. */
    public void showSnoozeNotice(long atMillis, EcalendarTableDataBean data, Context context) {
        // The same id is the PendingIntent request code below, so each reminder keeps its own
        // pending intent, and a later notice for that reminder replaces the earlier one.
        int notificationId = data.id < 0 ? data.id : ViewUtils.getRequestCode(context, data.id, 1);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(atMillis);
        // The hour and minute are each passed through formatTwoDigits and joined with a colon.
        String time = ViewUtils.formatTwoDigits(at.get(Calendar.HOUR_OF_DAY)) + ":" + ViewUtils.formatTwoDigits(at.get(Calendar.MINUTE));
        Intent intent = new Intent(context, AlarmRemindActivity.class);
        intent.putExtra("festvial_id", data.id);
        intent.putExtra("isFromNotifycation", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT makes an existing pending intent with this request code take the new
        // extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The title falls back to the note when the title is empty. setWhen shows the next ring
        // time rather than the posting time.
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(context, "channel_min")
                .setSmallIcon(ViewUtils.getNotificationIcon())
                .setContentTitle(TextUtils.isEmpty(data.title) ? data.note : data.title)
                .setContentText(context.getString(R.string.next_noticetime_is) + time)
                .setWhen(atMillis)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
    }
}
