package cn.ralvitor.ecalendar.pad.bean;

import android.graphics.drawable.Drawable;

/** A contact with a birthday, offered for import. */
public class ContactBean {
    public String birthday = "";
    public int extra;
    public Drawable icon;
    public int id;
    public String name = "";
    public String phone = "";
    public boolean selected;
}
