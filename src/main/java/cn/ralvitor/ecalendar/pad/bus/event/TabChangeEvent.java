package cn.ralvitor.ecalendar.pad.bus.event;

/** A tab was selected (action 1 selects tabId) from a screen. */
public class TabChangeEvent {
    public int action;
    public int tabId;
    public int from;
}
