package cn.ralvitor.ecalendar.pad.sync.event;

/** A phone number was bound to the account. */
public class BindPhoneEvent {
}
