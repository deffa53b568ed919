/*
 * Holds the state of one group row of the clean list. The constructor sets name, starting check
 * state and type, while the other flags start false and size starts at 0.
 */
package cn.ralvitor.ecalendar.pad.bean;

/** A group of the cache clean list. */
public class CacheGroupItem {
    public boolean checked;
    public boolean expanded;
    public boolean partial;
    public boolean selectable;
    public long size;
    public String name;
    public boolean touched;
    public int type;

    public CacheGroupItem(String name, boolean checked, int type) {
        this.name = name;
        this.checked = checked;
        this.type = type;
    }
}
