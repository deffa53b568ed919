package cn.ralvitor.ecalendar.pad.eventbus.events;

/** The tags a LifeItemClickEvent carries to tell which list the long-pressed item is in. */
public class LifeItemEventTag {
    public static final String COLLECT = "collect";
    public static final String COLLECT_LIST = "collect_list";
    public static final String HISTORY = "history";
}
