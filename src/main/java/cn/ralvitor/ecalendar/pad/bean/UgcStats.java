package cn.ralvitor.ecalendar.pad.bean;

/** How many records of each kind the user has. */
public class UgcStats {
    public int article;
    public int event;
    public String festival = "";
    public int note;
    public int notice;
    public int rec;
    public int todo;
}
