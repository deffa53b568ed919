package cn.ralvitor.ecalendar.pad.bean;

/** An apk file found by the cache scan. */
public class ApkFileItem {
    public boolean checked;
    public String path = "";
    public long size;
}
