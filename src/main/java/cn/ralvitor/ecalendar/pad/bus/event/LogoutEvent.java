package cn.ralvitor.ecalendar.pad.bus.event;

/** The user signed out. */
public class LogoutEvent {
}
