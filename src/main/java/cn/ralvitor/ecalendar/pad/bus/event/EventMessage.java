package cn.ralvitor.ecalendar.pad.bus.event;

/**
 * A data change on the home pages: type and lineType of the changed entry, its category, flag and
 * code, where it came from (source, senderName) and which class must not react (exceptClassName).
 */
public class EventMessage {
    public int type;
    public int lineType;
    public int category;
    public int flag;
    public int code;
    public int source;
    public String senderName = "";
    public String exceptClassName = "";
}
