package cn.ralvitor.ecalendar.pad.bean;

/** A row deleted on the server: its sid and flag. */
public class SyncDeleteBean {
    public String flag = "";
    public String sid = "";
}
