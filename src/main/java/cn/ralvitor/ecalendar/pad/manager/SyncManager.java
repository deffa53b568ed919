/*
 * Coordinates what happens after calendar data changes. It posts CalendarEvent messages on
 * EventBus, broadcasts a widget database-change action, schedules delayed refreshes, uploads the
 * changed record and starts SynService. Refreshes go through a Handler that collapses repeated
 * requests: each schedule call removes any pending message of the same kind and posts a new one
 * 1500 ms later, which SyncMessageHandler turns into a background task. One instance is kept per
 * process, and each getInstance call replaces the static appContext.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ScheduleRefreshEvent;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.upload.DataUploader;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.sync.SynService;

import de.greenrobot.event.EventBus;

public class SyncManager {

    /**
     * Handler() binds to the Looper of the creating thread, so the first getInstance call must
     * happen on a thread that has one, such as the main thread.
     */
    private Handler handler = new SyncMessageHandler(this);

    static Context appContext;

    private SyncManager(Context context) {

    }

    public void scheduleSync(int table, int widget, int isAllDay, int id, boolean fromInternet, String timeid) {
        dispatchSync(table, widget, isAllDay, id, fromInternet, timeid, 0);
    }

    private static SyncManager instance;

    public static SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context.getApplicationContext());
        }
        appContext = context.getApplicationContext();
        return instance;
    }

    public void refreshAll() {
        EventBus.getDefault().post(new CalendarEvent(9));
        BroadcastUtils.sendBroadcast(appContext,
                "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ACTION_NOTEBOOKWIDGET_DBCHANGED");
        scheduleRemindRefresh(5, -1);
        scheduleRefresh(5, -1);
        SynService.startSync(appContext);
    }

    public void sync(int table, int widget, int isAllDay, int id) {
        syncWithFlag(table, widget, isAllDay, id, false, "");
    }

    private void scheduleRemindRefresh(int widget, int id) {
        // Reminder cleanup runs only for a real id with a widget other than 5; refreshAll passes 5
        // and -1, so it skips the cleanup.
        if (id != -1 && widget != 5) {
            NotificationHelper.getInstance().cancel(appContext, ViewUtils.getRequestCode(appContext, id,  1));
            cancelAlarm(appContext, id, true);
        }
        handler.removeMessages(1);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1500);
    }

    public void syncWithFlag(int table, int widget, int isAllDay, int id, boolean fromInternet, String timeid) {
        dispatchSync(table, widget, isAllDay, id, fromInternet, timeid, 0);
    }

    /**
     * Example with fromInternet false, addEvent 0, empty timeid, isAllDay 0, id 12 and widget 7:
     * posts a plain CalendarEvent, schedules a normal refresh with table as id, uploads, starts a
     * full sync and posts ScheduleRefreshEvent.
     */
    public void dispatchSync(int table, int widget, int isAllDay, int id, boolean fromInternet, String timeid,int addEvent) {
        //本地同步
        if (!fromInternet) {
            if (addEvent == 1) {
                postSyncEvent(widget, isAllDay, id, addEvent);
            } else {
                if (TextUtils.isEmpty(timeid)) {
                    postEvent(widget, isAllDay, id);
                } else {
                    postEventWithText(widget, isAllDay, id, timeid);
                }
            }
        }
        // All-day items only broadcast the widget change, and no refresh message is scheduled for
        // them.
        if (isAllDay == 1) {
            BroadcastUtils.sendBroadcast(appContext,
                    "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ACTION_NOTEBOOKWIDGET_DBCHANGED");
        } else {
            // For id 5001 the reminder refresh is used, and it receives table rather than id.
            if (id == 5001) {
                scheduleRemindRefresh(widget, table);
            } else {
                scheduleRefresh(widget, table);
            }
        }

        // addEvent 1 skips both upload and sync. A non-empty timeid is passed to requestSyncExcept
        // instead of starting a full sync.
        if (addEvent != 1) {
            DataUploader.getInstance().uploadRecord(table, widget);
            if (StringUtils.isEmpty(timeid)) {
                SynService.startSync(appContext);
            } else {
                SynService.requestSyncExcept(appContext, timeid);
            }
        }
        if (widget == 7) {
            EventBus.getDefault().post(new ScheduleRefreshEvent());
        }
    }

    private void postSyncEvent(int widget, int isAllDay, int id, int addEvent) {
        CalendarEvent event = new CalendarEvent(0);
        event.setParams(widget, isAllDay, id);
        event.setAddEvent(addEvent);
        EventBus.getDefault().post(event);
    }

    public void scheduleRefresh(int widget, int id) {
        ViewUtils.log("w", "@@@", "refresh:" + System.currentTimeMillis());
        if (widget != 5) {
            NotificationHelper.getInstance().cancel(appContext,ViewUtils.getRequestCode(appContext, id,  1));
        }
        handler.removeMessages(0);
        // widget travels as arg1 and id as arg2; only the last call within 1500 ms survives.
        Message message = handler.obtainMessage(0, widget, id);
        handler.sendMessageDelayed(message, 1500);
    }

    //取消提醒
    private void cancelAlarm(Context context, int dbId, boolean removeDb) {
        if (removeDb) {
            CalendarDbManager.getInstance(context).deleteRemind(dbId);
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.cancel matches an equal PendingIntent, so this action and request code must
        // equal those used when the reminder alarm was set.
        Intent intentDate = BroadcastUtils.createIntent(context,
                "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GETNEEDREMINDID");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                ViewUtils.getRequestCode(context,  dbId, 1), intentDate, 0);
        am.cancel(pendingIntent);
    }

    private void postEvent(int widget, int isAllDay, int id) {
        CalendarEvent event = new CalendarEvent(0);
        event.setParams(widget, isAllDay, id);
        EventBus.getDefault().post(event);
    }

    private void postEventWithText(int widget, int isAllDay, int id, String timeid) {
        CalendarEvent event = new CalendarEvent(0, timeid);
        event.setParams(widget, isAllDay, id);
        EventBus.getDefault().post(event);
    }
}
