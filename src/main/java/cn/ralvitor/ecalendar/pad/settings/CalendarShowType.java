package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

/**
 * Display and reminder choices the settings screens show, read from the app's settings store:
 * calendar show type (1 full month, else half screen), reminder ring, system festival reminder,
 * the app a weather widget click opens, and the device id parts.
 */
public class CalendarShowType {
    private static AppSettings settings() {
        return AppSettings.getInstance(ApplicationManager.appContext);
    }

    public static int getShowType() {
        return settings().getCalendarMode();
    }

    public static String getDevicePrefix() {
        return settings().getImei();
    }

    public static String getDeviceSuffix() {
        return settings().getMacAddress();
    }

    public static String getRingPath() {
        return settings().getDefaultRingPath();
    }

    public static String getRingName() {
        return settings().getRemindRingTitle();
    }

    public static boolean isSystemFestivalRemindOn() {
        return settings().isFestivalNoticeEnabled();
    }

    public static void setSystemFestivalRemindOn(boolean on) {
        settings().setFestivalNoticeEnabled(on);
    }

    public static String getWidgetClickAppName() {
        return settings().getCustomAppName();
    }
}
