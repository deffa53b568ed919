package cn.ralvitor.ecalendar.pad.bus.event;

/** A comment was deleted. */
public class CommentDeletedEvent {
}
