package cn.ralvitor.ecalendar.pad.bus.event;

/** Shows text in the bottom tip. */
public class ShowTipEvent {
    public String text;
}
