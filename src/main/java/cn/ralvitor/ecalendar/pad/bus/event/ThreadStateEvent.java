package cn.ralvitor.ecalendar.pad.bus.event;

/** A thread was deleted or restored. */
public class ThreadStateEvent {
    public boolean deleted;

    public ThreadStateEvent(boolean deleted) {
        this.deleted = deleted;
    }
}
