package cn.ralvitor.ecalendar.pad.bus.event;

/** A feed list changed: the tab (tag, key) and the item (id, position) it concerns. */
public class DataChangeEvent {
    public static final String TAG_PREFIX = "tab_";
    public static final String keyPrefix = "key_";
    public static final String TYPE_REFRESH = "refresh";

    public String tag = "";
    public String key = "";
    public String type = "";
    public long id;
    public int position = -1;
    public boolean showToast;
}
