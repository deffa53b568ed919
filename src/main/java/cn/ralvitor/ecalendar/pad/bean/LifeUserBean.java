package cn.ralvitor.ecalendar.pad.bean;

/** A reader of a post shown in the readers row. */
public class LifeUserBean {
    public String avatar = "";
    public String desc = "";
    public String nick = "";
    public String[] pics;
    public int showTime;
    public String time = "";
}
