package cn.ralvitor.ecalendar.pad.sync.events;

/** The sync status changed. */
public class SyncStatusEvent {
    public int status;
}
