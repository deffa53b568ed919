package cn.ralvitor.ecalendar.pad.bus.events;

/** The user's profile changed. */
public class ProfileChangedEvent {
}
