package cn.ralvitor.ecalendar.pad.bean;

import android.graphics.Bitmap;

/** A contact to pick for a task, with its photo. */
public class ContactInfo {
    public Bitmap iconBitmap;
    public String iconPath = "";
    public String name = "";
    public String phone = "";
    public boolean selected;
}
