package cn.ralvitor.ecalendar.pad.bus.event;

/** A collected item was deleted. */
public class ItemDeleteEvent {
    public long itemId;
}
