package cn.ralvitor.ecalendar.pad.bean;

/** A banner message of the main screen. */
public class BannerInfo {
    public int info;
}
