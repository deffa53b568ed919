package cn.ralvitor.ecalendar.pad.bus.event;

/** A comment was added or removed. */
public class CommentChangedEvent {
    public boolean isAdd;
}
