package cn.ralvitor.ecalendar.pad.bus.event;

/** A video channel was followed (type 1) or left (type 0). */
public class ChannelEvent {
    public int type;
    public int tagId;
    public int channelId;
}
