package cn.ralvitor.ecalendar.pad.bean;

/** The yi/ji and lucky texts of one two-hour period of the day. */
public class YiJiBean {
    public int chong;
    public int ji;
    public int jiXiong;
    public int time;
    public int timeNong;
    public int yi;
    public int zhuShen;
}
