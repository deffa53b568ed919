/*
 * Bus event naming which message kinds changed. The TYPE_ constants are aliases with the same
 * values, so TYPE_LIKE equals PERSONAL (2), and a receiver may compare type against either name.
 */
package cn.ralvitor.ecalendar.pad.bus.event;

/** Messages changed: comments, personal (likes), both, or the message list. */
public class LifeEvent {
    public static final int COMMENT = 1;
    public static final int PERSONAL = 2;
    public static final int COMMENT_AND_PERSONAL = 3;
    public static final int MESSAGE_LIST_CHANGED = 4;
    public static final int TYPE_COMMENT = COMMENT;
    public static final int TYPE_LIKE = PERSONAL;
    public static final int TYPE_ALL = COMMENT_AND_PERSONAL;
    public static final int TYPE_REFRESH = MESSAGE_LIST_CHANGED;

    public int type;

    public LifeEvent(int type) {
        this.type = type;
    }
}
