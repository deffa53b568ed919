package cn.ralvitor.ecalendar.pad.bus.event;

/** The like of a post changed: type -1 unliked, 0 liked, 1 count only. */
public class LikeChangeEvent {
    public int type;
    public String id = "";
    public boolean isLike;
}
