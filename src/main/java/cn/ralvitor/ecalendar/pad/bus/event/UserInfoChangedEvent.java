package cn.ralvitor.ecalendar.pad.bus.event;

/** User info was loaded after sign-in. */
public class UserInfoChangedEvent {
}
