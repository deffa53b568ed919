/*
 * Static accessors for the reminder and settings choices. Each call fetches the
 * CalendarPreferences instance for the application context, or AppSettings for the weather switch.
 * Most accessors forward to a named CalendarPreferences method, and a few read or write a plain
 * key with a default value. Nothing is cached here, so every read sees the last write.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

/**
 * Stored choices of the reminder and settings screens. The festival reminder time is the
 * "systemFestival" value (hour * 100 + minute, -1 when unset) and the remind way the daily one
 * that CalendarPreferences already keeps.
 */
public class SettingsPrefs {
    /**
     * Fetched again on every call rather than kept in a field.
     */
    private static CalendarPreferences prefs() {
        return CalendarPreferences.getInstance(ApplicationManager.appContext);
    }

    public static String getPersonInfo() {
        return prefs().getFortuneInfo();
    }

    public static boolean isFeedBackHotVisible() {
        // The hot mark counts as visible until it is set to false.
        return prefs().getBoolean("feed_back_hot_visible", true);
    }

    public static void setFeedBackHotVisible(boolean visible) {
        prefs().setBoolean("feed_back_hot_visible", visible);
    }

    public static int getRemindWay() {
        return prefs().getDailyRemindWay();
    }

    public static void setRemindWay(int way) {
        prefs().setDailyRemindWay(way);
    }

    public static int getFestivalRemindTime() {
        return prefs().getSystemFestival();
    }

    public static void setFestivalRemindTime(int time) {
        prefs().setSystemFestival(time);
    }

    /**
     * Parts 1 and 2 of the stored hour * 100 + minute value. For example, 930 gives hour 9 and
     * minute 30.
     */
    public static int getFestivalRemindHour() {
        return prefs().getFestivalTimePart(1);
    }

    public static int getFestivalRemindMinute() {
        return prefs().getFestivalTimePart(2);
    }

    public static boolean isEverydayPushOn() {
        return prefs().isDailyRemind();
    }

    public static void setEverydayPushOn(boolean on) {
        prefs().setDailyRemind(on);
    }

    /**
     * Kept under a plain int key with no typed accessor.
     */
    public static void setEverydayPushChanged(int changed) {
        prefs().setInt("everyday_push_changed", changed);
    }

    /** Minutes since midnight; 8:30 (510) until one is chosen. */
    public static int getEverydayPushTime() {
        // The read goes through this key string, while the write goes through setDailyRemindTime.
        return prefs().getInt("DailyRemindTime", 510);
    }

    public static void setEverydayPushTime(int minutes) {
        prefs().setDailyRemindTime(minutes);
    }

    public static boolean isPushTypeOn(int type) {
        // There is one key per type, for example "push_type_on_3" for type 3. Every type counts as
        // on until it is switched off.
        return prefs().getBoolean("push_type_on_" + type, true);
    }

    public static void setPushTypeOn(int type, boolean on) {
        prefs().setBoolean("push_type_on_" + type, on);
    }

    /** The switch the weather notification services read (AppSettings). */
    public static boolean isWeatherNoticeOn() {
        // This switch lives in AppSettings, not in CalendarPreferences like the other values.
        return AppSettings.getInstance(ApplicationManager.appContext).isWeatherNoticeOpen();
    }

    public static void setWeatherNoticeOn(boolean on) {
        AppSettings.getInstance(ApplicationManager.appContext).setWeatherNoticeOpen(on);
    }
}
