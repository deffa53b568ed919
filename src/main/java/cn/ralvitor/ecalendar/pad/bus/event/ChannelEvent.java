package cn.ralvitor.ecalendar.pad.bus.event;

/** Video channels: type 1 selects the tab tagId, type 0 saved a new order (the tab list reloads). */
public class ChannelEvent {
    public int type;
    public int tagId;
}
