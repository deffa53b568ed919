package cn.ralvitor.ecalendar.pad.bean;

/** The almanac of one two-hour period (shichen) of the day: ganzhi, clash, lucky/unlucky, yi and ji. */
public class AlmanacBean2 {
    public int chong;
    public String chongSha = "";
    public int dayTimeIndex;
    public String fortune = "";
    public String ganZhi = "";
    public String ganzhi = "";
    public String ji = "";
    public String jiXiong = "";
    public int jiXiongFlag;
    public int luckType;
    public int nongLiTime;
    public int nongTime;
    public String shiChenName = "";
    public String shichen = "";
    public int time;
    public int timeNong;
    public String yi = "";
    public String zhiShen = "";
    public String zhuShen = "";
}
