package cn.ralvitor.ecalendar.pad.bean.net;

/** A row of the discussion list: 0 hot title, 1 new title, 2 more button, 3 a comment. */
public interface CommentType {
    int getType();
}
