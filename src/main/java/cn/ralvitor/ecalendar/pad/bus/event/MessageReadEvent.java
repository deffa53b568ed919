package cn.ralvitor.ecalendar.pad.bus.event;

/** Messages were read; unread marks are cleared. */
public class MessageReadEvent {
}
