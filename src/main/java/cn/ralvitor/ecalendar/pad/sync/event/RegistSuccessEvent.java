package cn.ralvitor.ecalendar.pad.sync.event;

/** A phone registration finished. */
public class RegistSuccessEvent {
}
