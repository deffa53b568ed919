package cn.ralvitor.ecalendar.pad.bean;

/** A group of the cache clean list. */
public class CacheGroupItem {
    public boolean checked;
    public boolean expanded;
    public boolean partial;
    public boolean selectable;
    public long size;
    public String type = "";
}
