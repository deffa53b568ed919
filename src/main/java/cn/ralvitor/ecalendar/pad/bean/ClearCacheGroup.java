package cn.ralvitor.ecalendar.pad.bean;

/** A group of the cache clean list while scanning. */
public class ClearCacheGroup {
    public boolean checked;
    public boolean expanded;
    public boolean loading;
    public String name = "";
    public long size;
    public boolean touched;
    public String type = "";
}
