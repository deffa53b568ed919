package cn.ralvitor.ecalendar.pad.bean;

/** A media file of a record and its uploaded copy. */
public class MediaRecord {
    public String localPath = "";
    public String mediaId = "";
    public String size = "";
    public int type;
    public String url = "";
}
