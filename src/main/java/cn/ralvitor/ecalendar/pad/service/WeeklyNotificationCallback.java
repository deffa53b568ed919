/*
 * Turns a list of calendar days into the ongoing weekly calendar notification. onResult fills
 * seven slots of a custom layout with weekday name, day number, holiday or workday badge, today
 * highlight and a lunar-row label, then hands the notification to NotificationHelper. The
 * lunar-row label comes from a fixed priority among the day's notice, its shuJiu fields and its
 * lunar date.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.tools.notice.HolidayNameMap;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

import org.json.JSONObject;

class WeeklyNotificationCallback implements ApplicationManager.DataResultCallback {
    final NotificationServiceWeekly weeklyService;
    /**
     * Day of the month; a slot is highlighted when its day equals this value.
     */
    final int today;
    final String[] weekNames;
    /**
     * Titles that, when a day's notice carries one, stay shown in red ahead of every other choice.
     */
    final ArrayList excludedTitles;

    WeeklyNotificationCallback(NotificationServiceWeekly service, int currentDay, String[] strings, ArrayList arraylist) {
        weeklyService = service;
        today = currentDay;
        weekNames = strings;
        excludedTitles = arraylist;
    }

    @Override
    public void onResult(ArrayList<CalendarDay> list, boolean flag) {
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(weeklyService, "channel_notice_bar_calendar");
        builder.setSmallIcon(weeklyService.getSmallIconRes(today))
                .setContentTitle("中华万年历")
                .setContentText("中华万年历日历通知栏");
        builder.setOngoing(true);
        builder.setPriority(0);
        builder.setVisibility(1);
        builder.setGroup("cn.ralvitor.ecalendar Weekly notification");
        // Tapping opens ECalendar with extras marking that it came from the weekly notification.
        Intent intent = new Intent();
        intent.setClass(weeklyService, ECalendar.class);
        intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, NotificationServiceWeekly.class.getName());
        intent.putExtra("notification", true);
        intent.setAction("notification_weekly");
        intent.setFlags(0x20000000);
        PendingIntent pendingintent = PendingIntent.getActivity(weeklyService, 0, intent, 0x8000000);
        builder.setContentIntent(pendingintent);
        RemoteViews view = new RemoteViews(weeklyService.getPackageName(), R.layout.notification_new);
        // Only the huawei channel gets the decorated custom style and a 1 dp bottom padding on the
        // layout.
        if (StringUtils.isEqual(DeviceInfo.getChannel(ApplicationManager.appContext), "huawei")) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            view.setViewPadding(R.id.notification_calendar_layout, 0,0,0, ViewUtils.dip2px(weeklyService.getApplicationContext(), 1.0F));
        }
        builder.setContent(view);
        // Slot i of every id array is one column, Monday through Sunday; the list must hold at
        // most seven days, and day i fills slot i.
        int[] weekTvIds = new int[7];
        weekTvIds[0] = R.id.mon_tv;
        weekTvIds[1] = R.id.tue_tv;
        weekTvIds[2] = R.id.wed_tv;
        weekTvIds[3] = R.id.thu_tv;
        weekTvIds[4] = R.id.fri_tv;
        weekTvIds[5] = R.id.stu_tv;
        weekTvIds[6] = R.id.sun_tv;

        int[] dateTvIds = new int[7];
        dateTvIds[0] = R.id.monDate_tv;
        dateTvIds[1] = R.id.tueDate_tv;
        dateTvIds[2] = R.id.wedDate_tv;
        dateTvIds[3] = R.id.thuDate_tv;
        dateTvIds[4] = R.id.friDate_tv;
        dateTvIds[5] = R.id.stuDate_tv;
        dateTvIds[6] = R.id.sunDate_tv;

        int[] lunarTvIds = new int[7];
        lunarTvIds[0] = R.id.mon_lunarDate_tv;
        lunarTvIds[1] = R.id.tue_lunarDate_tv;
        lunarTvIds[2] = R.id.wed_lunarDate_tv;
        lunarTvIds[3] = R.id.thu_lunarDate_tv;
        lunarTvIds[4] = R.id.fri_lunarDate_tv;
        lunarTvIds[5] = R.id.stu_lunarDate_tv;
        lunarTvIds[6] = R.id.sun_lunarDate_tv;

        int[] todayBgIds = new int[7];
        todayBgIds[0] = R.id.mon_iv;
        todayBgIds[1] = R.id.tue_iv;
        todayBgIds[2] = R.id.wed_iv;
        todayBgIds[3] = R.id.thu_iv;
        todayBgIds[4] = R.id.fri_iv;
        todayBgIds[5] = R.id.stu_iv;
        todayBgIds[6] = R.id.sun_iv;

        int[] holidayIvIds = new int[7];
        holidayIvIds[0] = R.id.mon_iv1;
        holidayIvIds[1] = R.id.tue_iv1;
        holidayIvIds[2] = R.id.wed_iv1;
        holidayIvIds[3] = R.id.thu_iv1;
        holidayIvIds[4] = R.id.fri_iv1;
        holidayIvIds[5] = R.id.stu_iv1;
        holidayIvIds[6] = R.id.sun_iv1;
        //遍历list集合
        int textColor = ViewUtils.getNotificationTextColor(AppSettings.getInstance(weeklyService).getNotifyLevel());
        for (int i = 0; i < list.size(); i++) {
            CalendarDay calday = list.get(i);

            if (textColor != -100) {
                view.setTextColor(weekTvIds[i], textColor);
            }
            // weekNames is indexed by the day's weekday value, so it needs an entry for each value
            // used.
            view.setTextViewText(weekTvIds[i], weekNames[calday.weekday]);
            view.setTextViewText(dateTvIds[i], Integer.toString(calday.day));
            int holidayFlag = calday.holiday;
            // 1 shows the work badge and 0 the holiday badge; any other value hides the badge
            // while keeping its space.
            if (holidayFlag == 1) {
                view.setInt(holidayIvIds[i], "setVisibility", 0);
                view.setImageViewResource(holidayIvIds[i], R.drawable.date_work);
            } else if (holidayFlag == 0) {
                view.setInt(holidayIvIds[i], "setVisibility", 0);
                view.setImageViewResource(holidayIvIds[i], R.drawable.date_holiday);
            } else {
                view.setInt(holidayIvIds[i], "setVisibility", 4);
            }

            if (calday.day == today) {
                view.setTextColor(dateTvIds[i], weeklyService.getResources().getColor(R.color.white));
            } else {
                int dayOfWeek = calday.weekday;
                // Weekday values 0 and 6 are painted red on days other than today; today's number
                // is white over the highlight.
                if (dayOfWeek != 0 && dayOfWeek != 6) {
                    if (textColor != -100) {
                        view.setTextColor(dateTvIds[i], textColor);
                    }
                } else {
                    view.setTextColor(dateTvIds[i], weeklyService.getResources().getColor(R.color.color_bd4545));
                }
            }
            if (calday.day == today) {
                view.setImageViewResource(todayBgIds[i], R.drawable.shape_weekly_today);
                view.setInt(todayBgIds[i], "setVisibility", 0);
            } else {
                view.setInt(todayBgIds[i], "setVisibility", 4);
            }
            JSONObject josn = calday.getNoticeJson(false);
            String label = null;
            int subCatId;
            // subCatId falls back to 999 when there is no notice or reading fails before
            // sub_catid; if the title is read but sub_catid fails, label keeps the title.
            if (josn != null) {
                subCatId = 999;
                try {
                    label = josn.getString("title");
                    subCatId = josn.getInt("sub_catid");
                    // Titles longer than four characters are swapped for a short name when the map
                    // has one.
                    if (label.length() > 4 && HolidayNameMap.holidayShortNames.containsKey(label)) {
                        label = HolidayNameMap.holidayShortNames.get(label);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                subCatId = 999;
            }

            // 按优先级选择农历行显示的文字和颜色
            int color;
            // Any non-empty label with a sub_catid other than 998 wins in red, through the 999
            // branch or the general one, while a 998 label yields to shuJiuDesc. Example:
            // sub_catid 998, empty shuJiu and non-empty shuJiuDesc show shuJiuDesc in the normal
            // text color.
            if (excludedTitles.contains(label)) {
                color = weeklyService.getResources().getColor(R.color.color_bd4545);
            } else if (!TextUtils.isEmpty(calday.shuJiu)) {
                label = calday.shuJiu;
                color = weeklyService.getResources().getColor(R.color.color_bd4545);
            } else if (subCatId == 999 && !TextUtils.isEmpty(label)) {
                color = weeklyService.getResources().getColor(R.color.color_bd4545);
            } else if (!TextUtils.isEmpty(label) && subCatId != 998 && subCatId != 999) {
                color = weeklyService.getResources().getColor(R.color.color_bd4545);
            } else if (!TextUtils.isEmpty(calday.shuJiuDesc)) {
                label = calday.shuJiuDesc;
                color = textColor;
            } else if (subCatId == 998 && !TextUtils.isEmpty(label)) {
                color = weeklyService.getResources().getColor(R.color.color_bd4545);
            } else {
                // With no other text, the first lunar day shows the lunar month and other days
                // show the lunar day.
                label = calday.lunarDay == 1 ? calday.lunarMonthText : calday.lunarDayText;
                color = textColor;
            }

            // Today always gets white, overriding the red or normal choice.
            if (calday.day == today) {
                color = weeklyService.getResources().getColor(R.color.white);
            }
            if (color != -100) {
                view.setTextColor(lunarTvIds[i], color);
            }
            view.setTextViewText(lunarTvIds[i], label);
        }

        // The same id, -90300, goes with every call.
        NotificationHelper.showNotification(weeklyService, -90300, builder.build());
    }

}
