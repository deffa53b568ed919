package cn.ralvitor.ecalendar.pad.bus.event;

/** The calendar tab was tapped again. */
public class MainTabEvent {
}
