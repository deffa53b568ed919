package cn.ralvitor.ecalendar.pad.bean;

/** A used tool and how often it was used. */
public class HistoryRecord {
    public AdBean adBean;
    public int useCount;
}
