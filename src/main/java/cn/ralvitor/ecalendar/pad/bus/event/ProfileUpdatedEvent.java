package cn.ralvitor.ecalendar.pad.bus.event;

/** The profile was saved. */
public class ProfileUpdatedEvent {
}
