package cn.ralvitor.ecalendar.pad.sync.event;

/** The sync state changed to the given type. */
public class SyncStateEvent {
    public final int type;

    public SyncStateEvent(int type) {
        this.type = type;
    }
}
