package cn.ralvitor.ecalendar.pad.bus.event;

/** Lists redraw their items; refreshAll also reloads them. */
public class AdapterRefreshEvent {
    public boolean refreshAll;
}
