package cn.ralvitor.ecalendar.pad.bus.event;

import java.util.ArrayList;

/** A thread (post) changed: action 1 liked, 2 collected; its counts and states. */
public class ThreadEvent {
    public int type;
    public int action;
    public int id;
    public int threadId;
    public int commentCount;
    public int likeCount;
    public int dislikeCount;
    public int likeState;
    public int isLiked;
    public int isCollected;
    public ArrayList<?> praiseList;
}
