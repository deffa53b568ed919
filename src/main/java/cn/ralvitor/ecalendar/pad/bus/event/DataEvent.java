package cn.ralvitor.ecalendar.pad.bus.event;

/** Calendar data changed outside the page (holidays synced); the page reloads. */
public class DataEvent {
}
