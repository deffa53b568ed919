package cn.ralvitor.ecalendar.pad.bean;

/** The almanac of one two-hour period (shichen) of the day: ganzhi, clash, lucky/unlucky, yi and ji. */
public class ShiChenAlmanacBean {
    public String chongSha = "";
    public String ganZhi = "";
    public String ji = "";
    public String jiXiong = "";
    public int jiXiongFlag;
    public String shiChenName = "";
    public String yi = "";
}
