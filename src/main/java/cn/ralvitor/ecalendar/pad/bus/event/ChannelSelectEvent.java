package cn.ralvitor.ecalendar.pad.bus.event;

/** A channel tab was chosen (action 1 selects tabId). */
public class ChannelSelectEvent {
    public int action;
    public int tabId;
}
