package cn.ralvitor.ecalendar.pad.bus.event;

/** Counts and states of a feed item changed (type 1). */
public class LifeItemUpdateEvent {
    public int type;
    public long id;
    public int likeCount;
    public int likeStatus;
    public int commentCount;
    public int collectCount;
    public int collectStatus;
    public int shareCount;
}
