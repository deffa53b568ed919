package cn.ralvitor.ecalendar.pad.bean;

import android.content.Context;

import cn.ralvitor.padcalendar.R;

/** The almanac of one day: what is suitable (yi) and to avoid (ji), with its day and gods texts. */
public class AlmanacInfoBean {
    public int year;
    public int month;
    public int day;
    public String yi = "";
    public String ji = "";
    public String dayInfo = "";
    public String jiShen = "";
    public String xiongShen = "";

    /** A day missing from the almanac table shows "none" for both lists. */
    public void setDefaultText(Context context) {
        yi = context.getString(R.string.zanwu);
        ji = context.getString(R.string.zanwu);
    }
}
