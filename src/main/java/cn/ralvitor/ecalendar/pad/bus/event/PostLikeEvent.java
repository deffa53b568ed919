package cn.ralvitor.ecalendar.pad.bus.event;

/** A post was liked or unliked. */
public class PostLikeEvent {
    public int type;
    public int action;
    public String postId = "";
    public String threadId = "";
    public boolean isLike;
    public boolean like;
}
