package cn.ralvitor.ecalendar.pad.bus.event;

/** A reminder was added for a feed item (itemId) or removed (-1). */
public class RemindEvent {
    public long itemId = -1;
    public int recordId;
    public long remindId;
    public int addedCount;
    public int status;
    public String uuid = "";
}
