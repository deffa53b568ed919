package cn.ralvitor.ecalendar.pad.bus.event;

/** Period records changed. */
public class McDataChangedEvent {
}
