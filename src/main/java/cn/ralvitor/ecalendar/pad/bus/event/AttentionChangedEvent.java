package cn.ralvitor.ecalendar.pad.bus.event;

/** The follow state of a user changed. */
public class AttentionChangedEvent {
    public boolean status;

    public AttentionChangedEvent(boolean status) {
        this.status = status;
    }
}
