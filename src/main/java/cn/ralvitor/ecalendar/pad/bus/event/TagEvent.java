package cn.ralvitor.ecalendar.pad.bus.event;

/** A tab tag was chosen. */
public class TagEvent {
    public String tag;
}
