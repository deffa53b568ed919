package cn.ralvitor.ecalendar.pad.bus.event;

/**
 * An item was disliked and is to be removed from the list of the tag at position; also the source tags and page
 * keys of the life lists (a tab's tag is TAG_PREFIX + its id, a main page's key starts with MAIN_PAGE_PREFIX).
 */
public class CategoryKeys {
    public static final String COLLECT = "collect";
    public static final String TAG_PREFIX = "tag_";
    public static final String MAIN_PAGE_PREFIX = "main_page_";
    public static final String defaultSource = "life";

    public String tag;
    public int position = -1;
    public long itemId;
    public boolean showToast;
}
