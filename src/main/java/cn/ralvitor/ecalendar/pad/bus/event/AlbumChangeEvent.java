package cn.ralvitor.ecalendar.pad.bus.event;

/** An album changed: type tells how (created, edited, deleted, cover ...), albumId/id which one. */
public class AlbumChangeEvent {
    public int type;
    public int albumId;
    public long id;
    public String cover = "";
    public String value = "";
}
