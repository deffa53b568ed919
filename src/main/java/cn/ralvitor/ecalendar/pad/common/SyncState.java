package cn.ralvitor.ecalendar.pad.common;

/** Whether the app turned the system's master sync on; the app turns it off again when its last screen closes. */
public class SyncState {
    public static boolean masterSyncEnabled;
}
