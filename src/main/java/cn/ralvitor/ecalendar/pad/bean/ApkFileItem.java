package cn.ralvitor.ecalendar.pad.bean;

/** An apk file found by the cache scan. */
public class ApkFileItem {
    public boolean checked;
    public android.graphics.drawable.Drawable icon;
    public String name;
    public String path = "";
    public long size;
}
