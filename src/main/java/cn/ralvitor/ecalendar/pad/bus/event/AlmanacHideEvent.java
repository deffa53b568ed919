package cn.ralvitor.ecalendar.pad.bus.event;

/** The almanac was hidden or shown. */
public class AlmanacHideEvent {
    public boolean hidden;
    public boolean needRefresh;
}
