package cn.ralvitor.ecalendar.pad.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 日历周视图通知栏: the seven days of the current week, shown while the weekly switch is on.
 */
public class NotificationServiceWeekly extends Service {

    /** The week is delivered through this handler, on the thread that constructs the service. */
    Handler handler = new WeeklyHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * With the weekly switch off the notification is cancelled and the service stops. Errors are
     * only logged.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (!AppSettings.getInstance(this).isWidgetEnabled()) {
                cancelNotification(-90300);
            } else {
                showWeeklyNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Loads this week and draws it; today is marked by its day of month, and the important
     * festivals are drawn in red.
     */
    private void showWeeklyNotification() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        ArrayList<String> festivals = new ArrayList<String>(
                Arrays.asList(getResources().getStringArray(R.array.important_festivals)));
        ApplicationManager.loadWeekDays(this, year, month, day, handler,
                new WeeklyNotificationCallback(this, day, getResources().getStringArray(R.array.zhouX), festivals));
    }

    /** The tree has no per-day status-bar icons, so every day shows the app's notification icon. */
    int getSmallIconRes(int day) {
        return R.drawable.notification_icon;
    }

    public void cancelNotification(int id) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
        stopSelf();
    }
}
