package cn.ralvitor.ecalendar.pad.bean;

/** A cache folder or file group found by the scan. */
public class CacheFileItem {
    public boolean checked;
    public android.graphics.drawable.Drawable icon;
    public String name = "";
    public String path = "";
    public java.util.ArrayList<String> paths = new java.util.ArrayList<>();
    public long size;
}
