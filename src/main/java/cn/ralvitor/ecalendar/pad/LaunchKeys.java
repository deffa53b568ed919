package cn.ralvitor.ecalendar.pad;

/** The launch screen's extras: what to open after it (KEY_TYPE 7) and the class to open. */
public class LaunchKeys {
    public static final String KEY_TYPE = LoadingView2.START_ACTIVITY_WHEN_FINISH_EXTRA;
    public static final String KEY_TARGET_CLASS = LoadingView2.PAGE_GO_TO_EXTRA;
}
