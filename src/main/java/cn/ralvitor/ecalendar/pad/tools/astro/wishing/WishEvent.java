package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * Bus event of the wishing garden: a wish was published (ADD), changed by a praise, watering or
 * praise-count reset (UPDATE), released (DELETE), taken off the head view (CHANGE), or the lists
 * must load again (REFRESH).
 */
public class WishEvent {
    public static final int TYPE_ADD = 0, TYPE_UPDATE = 1, TYPE_DELETE = 2, TYPE_CHANGE = 3, TYPE_REFRESH = 4;
    public static final int TYPE_PUBLISH = TYPE_ADD, WISH_REFRESHED = TYPE_UPDATE, WISH_WATERED = TYPE_UPDATE,
            TYPE_PRAISE_CLEAR = TYPE_UPDATE, TYPE_RELEASE = TYPE_DELETE, TYPE_RELOAD = TYPE_REFRESH;

    public final int type;
    public final WishData wish;

    public WishEvent(int type, WishData wish) {
        this.type = type;
        this.wish = wish;
    }
}
