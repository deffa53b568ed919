/*
 * Runs as a foreground service that posts an ongoing almanac notification under id -90600. Each
 * onStartCommand enters the foreground and reads the saved fortune profile into almanacRecord and
 * the birth fields. If the almanac setting is off, it cancels the notification; if on, it shows it
 * at once and, when the profile is complete, starts a thread that requests the fortune. That
 * thread stores the result in fortuneInfo and posts MSG_LOAD_SUCCESS, and the handler rebuilds the
 * notification so the score replaces the no-data view. The lunar text and yi/ji lines are
 * recomputed for the current day on every build.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import cn.ralvitor.ecalendar.pad.bean.AlmanacFortune;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacDatabase;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacRecord;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * 黄历通知栏
 */
public class NotificationServiceAlmanac extends Service
{
    public NotificationServiceAlmanac() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    
    /**
     * The notification is shown before the fetch starts, so the no-data view stays up until a
     * fortune arrives. Exceptions from these steps are printed and swallowed, and the base class
     * result is returned.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundCompat();
        try {
            boolean isShow = AppSettings.getInstance(this).isAlmanacNoticeOpen();
            loadAlmanacSettings();
            if (!isShow){
                // cancelNotification also stops the service, so no fetch starts on this path.
                cancelNotification(-90600);
            }else{
                showAlmanacNotification();
                if (hasAlmanacData) {
                    requestFortune();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * hasAlmanacData becomes true only when the profile parses with a non-empty name and birthDate
     * and with gender and calendarType both other than -1. If parseDate returns null, the birth
     * fields keep their previous values (0 on the first run) while hasAlmanacData is still set
     * true. An exception leaves hasAlmanacData unchanged.
     */
    final void loadAlmanacSettings() {
        try {
            String settings = SettingsManager.getInstance(this).getFortuneProfile();
            if (TextUtils.isEmpty(settings)) {
                hasAlmanacData = false;
            } else {
                almanacRecord.parse(settings);
                if (TextUtils.isEmpty(almanacRecord.name) || almanacRecord.gender == -1 || almanacRecord.calendarType == -1
                        || TextUtils.isEmpty(almanacRecord.birthDate)) {
                    hasAlmanacData = false;
                } else {
                    int[] dates = ViewUtils.parseDate(almanacRecord.birthDate);
                    if (dates != null) {
                        birthYear = dates[0];
                        birthMonth = dates[1];
                        birthDay = dates[2];
                    }
                    hasAlmanacData = true;
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the loader on the calling thread, then runs fetchFortune on a new plain thread. One
     * thread starts per start that has a complete profile, and nothing joins or cancels it.
     */
    private void requestFortune() {
        final AlmanacDataLoader appState = new AlmanacDataLoader(this);
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                fetchFortune(appState);
            }
        }).start();
    }
    
    /**
     * Placeholder notification on the almanac channel that lets startForeground run, with id 261
     * on Android O and later and 0 below. Any Throwable is printed and swallowed.
     */
    private void startForegroundCompat() {
        try {
            Notification notification = NotificationHelper.createBuilder(this, "channel_notice_bar_huang_li")
                            .setSmallIcon(R.drawable.icon_notification_huangli).build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;//使该notification不能被用户手动取消

            int notificationId = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationId = 261;
            }
            startForeground(notificationId, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels through NotificationManager directly and also stops the service.
     */
    public void cancelNotification(int id) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
        stopSelf();
    }

    /**
     * Reused across starts; each loadAlmanacSettings parses the saved profile into it, and
     * fetchFortune reads it on the worker thread.
     */
    private AlmanacRecord almanacRecord = new AlmanacRecord();

    private int birthYear, birthMonth, birthDay;

    /**
     * Written by fetchFortune on its worker thread and read by showAlmanacNotification. A null
     * value or null score selects the no-data layout.
     */
    AlmanacFortune fortuneInfo;

    boolean hasAlmanacData;

    /**
     * Only MSG_LOAD_SUCCESS is acted on. MSG_LOAD_ERROR, which fetchFortune sends on an exception,
     * falls to the default branch and does nothing.
     */
    private final int MSG_LOAD_SUCCESS = 100;

    private final int MSG_REFRESH = MSG_LOAD_SUCCESS + 1;

    private final int MSG_LOAD_ERROR = MSG_LOAD_SUCCESS + 2;

    /**
     * Bound to the looper of the thread that constructs the service. It lets the worker thread
     * trigger a rebuild of the notification there.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    showAlmanacNotification();
                    break;
                default:
                    break;
            }
        }
    };
    
    public void showAlmanacNotification(){

        // The text color comes from the saved notification style; -100 leaves the layout colors
        // untouched.
        int color = ViewUtils.getNotificationTextColor(AppSettings.getInstance(ApplicationManager.appContext).getNotificationStyle());
        NotificationCompat.Builder builder = NotificationHelper
                .createBuilder(this, "channel_notice_bar_huang_li")
                .setSmallIcon(R.drawable.icon_notification_huangli).setContentTitle("中华万年历")
                .setContentText("中华万年历黄历通知栏");
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_LOW);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setGroup("cn.ralvitor.ecalendar Almanac notification");
        // 绑定点击跳转
        Intent intent = new Intent(this, ECalendar.class);
        intent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 12);
        intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, NotificationServiceAlmanac.class.getName());
        // The time-based action gives each build a distinct intent; with FLAG_UPDATE_CURRENT and
        // request code 0, a matching earlier one would have its extras replaced.
        intent.setAction(System.currentTimeMillis() + "");
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_almanac_notification);
        // On brands matching "huawei", the view gets the decorated style and a 20-dip score text.
        if (StringUtils.contains(DeviceUtils.getBrand(ApplicationManager.appContext), "huawei")) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            remoteViews.setTextViewTextSize(R.id.tv_score, TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        // One RemoteViews serves as both the normal and the expanded content.
        builder.setContent(remoteViews);
        builder.setCustomBigContentView(remoteViews);

        if(color != -100){
            remoteViews.setTextColor(R.id.tv_nongli_2, color);
            remoteViews.setTextColor(android.support.v4.R.id.text, color);
            remoteViews.setTextColor(R.id.today, color);
            remoteViews.setTextColor(R.id.tx_yi, color);
            remoteViews.setTextColor(R.id.tx_ji, color);

        }
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        Calendar calendar = Calendar.getInstance();
        // As used here, data[1] and data[2] are 1-based lunar month and day indexes into the
        // static name arrays. data[3] to data[5] go through cyclicalm for the year, month and day
        // labels, and data[6] equal to 1 prefixes the run string.
        long[] data = cnNongLiManager.calGongliToNongli(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        StringBuffer buf = new StringBuffer();
        buf.append( cnNongLiManager.cyclicalm((int)data[3])+getString(R.string.str_year));
        buf.append("  "+cnNongLiManager.cyclicalm((int)data[4])+getString(R.string.str_month));
        buf.append("  "+cnNongLiManager.cyclicalm((int)data[5])+getString(R.string.str_day));
        remoteViews.setTextViewText(R.id.tv_nongli, (data[6]==1?getString(R.string.run):"")+CnNongLiManager.lunarMonth[(int)data[1]-1]+ CnNongLiManager.lunarDate[(int)data[2]-1]);
        remoteViews.setTextViewText(R.id.tv_nongli_2, buf.toString());
        AlmanacDatabase db = AlmanacDatabase.getInstance(NotificationServiceAlmanac.this);
        // 宜,忌内容
        String yi, ji;
        // Lookup keyed by data[4] and data[5]. A result without exactly two entries, or a blank
        // entry, shows the zanwu string instead.
        String[] result = db.getAlmanacTexts((int) data[4], (int) data[5]);
        if (result.length == 2) {
            yi = result[0].trim().equals("") ? getString(R.string.zanwu) : result[0];
            ji = result[1].trim().equals("") ? getString(R.string.zanwu) : result[1];
        } else {
            yi = getString(R.string.zanwu);
            ji = getString(R.string.zanwu);
        }
        remoteViews.setTextViewText(R.id.tx_yi, yi);
        remoteViews.setTextViewText(R.id.tx_ji, ji);

        // The score view appears only once a fortune with a score has been stored; before the
        // first fetch finishes, it is always the no-data view.
        if (fortuneInfo == null || fortuneInfo.score == null) {
            remoteViews.setViewVisibility(R.id.ll_no_data, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ll_data, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.ll_no_data, View.GONE);
            remoteViews.setViewVisibility(R.id.ll_data, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_score, "" + fortuneInfo.score.total);
        }


        // A second intent with tabId 1 handles taps on the fl_layout area; it carries its own
        // time-based action.
        Intent jumpIntent = new Intent(this, ECalendar.class);
        jumpIntent.setAction(System.currentTimeMillis() + "");
        jumpIntent.putExtra("tabId", 1);
        jumpIntent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 12);
        jumpIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, NotificationServiceAlmanac.class.getName());
        remoteViews.setOnClickPendingIntent(R.id.fl_layout, PendingIntent.getActivity(this, 0, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Id -90600 is the one onStartCommand cancels, so each rebuild replaces the previous
        // almanac notification.
        NotificationHelper.showNotification(this, -90600, builder.build());
    

    }
    
    /**
     * Builds the request parameters. With calendarType 1, birthDate is sent as stored. Otherwise
     * the birth fields are converted with nongliToGongli, and the result's year is joined with its
     * month and day passed through formatTwoDigits.
     */
    private void fetchFortune(AlmanacDataLoader apiInterface) {
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("name", almanacRecord.name);
            params.put("gender", "" + almanacRecord.gender);
            if (almanacRecord.calendarType == 1) {
                params.put("birthDate", almanacRecord.birthDate);
            } else {
                CnNongLiManager manager = new CnNongLiManager();
                long[] downs = manager.nongliToGongli(birthYear, birthMonth, birthDay, false);
                params.put("birthDate", downs[0] + ViewUtils.formatTwoDigits((int) downs[1]) + ViewUtils.formatTwoDigits((int) downs[2]));
            }

            // A missing birth time, or the stored "-1", is sent as "0000".
            if (TextUtils.isEmpty(almanacRecord.birthTime) || TextUtils.equals(almanacRecord.birthTime, "-1")) {
                params.put("birthTime", "0000");
            } else {
                params.put("birthTime", almanacRecord.birthTime);
            }
            // When the request returns null or a status other than 1000, this falls back to
            // loadFortune(false). The handler is told only when some fortune is available, so a
            // failed fallback leaves the no-data view.
            fortuneInfo = apiInterface.requestFortune(params);
            if (fortuneInfo == null || fortuneInfo.status != 1000) {
                fortuneInfo = apiInterface.loadFortune(false);
                if (fortuneInfo != null) {
                    handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                }
            } else {
                handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
            }

        } catch (Exception e) {
            handler.sendEmptyMessage(MSG_LOAD_ERROR);
            e.printStackTrace();
        }
    }

}
