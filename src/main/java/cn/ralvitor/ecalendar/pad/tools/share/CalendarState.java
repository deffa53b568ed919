package cn.ralvitor.ecalendar.pad.tools.share;

import android.app.Activity;

/** The share screen last created; its share dialog is built on this activity. */
public class CalendarState {
    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
