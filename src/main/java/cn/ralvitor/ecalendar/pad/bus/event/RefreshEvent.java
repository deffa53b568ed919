package cn.ralvitor.ecalendar.pad.bus.event;

/** A list is loaded again. */
public class RefreshEvent {
}
