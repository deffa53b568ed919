package cn.ralvitor.ecalendar.pad.bus.event;

/** Feed channels: type 1 selects tab tagId, type 0 saved a new order; fromSource names the screen. */
public class ChannelSortEvent {
    public int type;
    public int tagId;
    public int fromSource;
}
