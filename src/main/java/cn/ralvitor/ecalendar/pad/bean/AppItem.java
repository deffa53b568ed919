package cn.ralvitor.ecalendar.pad.bean;

import android.graphics.drawable.Drawable;
import java.io.File;

/** An installed app with its cache, as the cache scan lists it. */
public class AppItem {
    public String appName = "";
    public File cacheDir;
    public boolean checked;
    public java.util.ArrayList<File> files = new java.util.ArrayList<>();
    public Drawable icon;
    public String name = "";
    public String packageName = "";
    public long size;
    public int versionCode;
    public String versionName = "";
}
