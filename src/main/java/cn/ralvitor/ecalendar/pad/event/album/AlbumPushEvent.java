package cn.ralvitor.ecalendar.pad.event.album;

/** A push message that links to an album, turned into an event instead of a notification. */
public class AlbumPushEvent {
    public String albumId;
    public String title;
}
