package cn.ralvitor.ecalendar.pad.sync.event;

/** A sign-in finished. */
public class LoginSuccessEvent {
}
