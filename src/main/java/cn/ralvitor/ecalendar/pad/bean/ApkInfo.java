package cn.ralvitor.ecalendar.pad.bean;

import android.graphics.drawable.Drawable;

/** An apk file with the app it installs. */
public class ApkInfo {
    public String appName = "";
    public boolean checked;
    public Drawable icon;
    public String name = "";
    public String packageName = "";
    public String path = "";
    public long size;
    public String versionName = "";
}
