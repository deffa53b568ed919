package cn.ralvitor.ecalendar.pad.bus.event;

/** The channel order changed; type tells which list, fromSource which screen. */
public class ChannelSortEvent {
    public int type;
    public int tagId;
    public int fromSource;
}
