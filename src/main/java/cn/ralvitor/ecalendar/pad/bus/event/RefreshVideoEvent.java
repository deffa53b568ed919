package cn.ralvitor.ecalendar.pad.bus.event;

/** The video list is loaded again. */
public class RefreshVideoEvent {
}
