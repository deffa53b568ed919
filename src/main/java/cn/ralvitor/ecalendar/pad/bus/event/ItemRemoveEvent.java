package cn.ralvitor.ecalendar.pad.bus.event;

/** An item was removed from a list. */
public class ItemRemoveEvent {
    public long id;
}
