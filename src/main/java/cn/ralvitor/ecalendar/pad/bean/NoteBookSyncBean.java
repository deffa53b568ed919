package cn.ralvitor.ecalendar.pad.bean;

/** A notebook group row waiting for sync. */
public class NoteBookSyncBean {
    public String id = "";
    public String image = "";
    public String labelName = "";
    public String sid = "";
    public long time;
}
