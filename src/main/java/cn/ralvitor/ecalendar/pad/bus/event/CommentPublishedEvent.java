/*
 * Bus event whose single flag reports whether publishing the comment succeeded.
 */
package cn.ralvitor.ecalendar.pad.bus.event;

/** A comment was published. */
public class CommentPublishedEvent {
    public boolean success;

    public CommentPublishedEvent(boolean success) {
        this.success = success;
    }
}
