package cn.ralvitor.ecalendar.pad.bean;

/** A notebook group (category) of notes: name, label, cover image, colour, order, note count and sync state. */
public class NoteGroup {
    public int bgColor;
    public int count;
    public String data = "";
    public int flag;
    public int id;
    public String image = "";
    public String key = "";
    public String labelName = "";
    public String name = "";
    public int noteCount;
    public int position;
    public int serverId;
    public String sid = "";
    public int sortOrder;
    public int status;
    public int syncFlag;
    public int syncState;
    public long time;
}
