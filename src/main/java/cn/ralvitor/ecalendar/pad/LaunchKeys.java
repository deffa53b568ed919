package cn.ralvitor.ecalendar.pad;

/** The launch screen's extras: what to open after it (KEY_TYPE 7) and the class to open. */
public class LaunchKeys {
    public static final String KEY_TYPE = LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA;
    public static final String KEY_TARGET_CLASS = LaunchLoadingView.PAGE_GO_TO_EXTRA;
}
