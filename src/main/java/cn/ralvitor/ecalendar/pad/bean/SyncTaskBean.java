package cn.ralvitor.ecalendar.pad.bean;

/** A sync job of one row: action, type, local id, server sid and time. */
public class SyncTaskBean {
    public String action = "";
    public String data = "";
    public String groupSid = "";
    public String localId = "";
    public String sid = "";
    public long tx;
    public String type = "";
}
