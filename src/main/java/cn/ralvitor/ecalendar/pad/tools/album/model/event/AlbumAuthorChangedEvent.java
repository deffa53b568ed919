package cn.ralvitor.ecalendar.pad.tools.album.model.event;

/** Bus notice: the author shown on the album changed. */
public class AlbumAuthorChangedEvent {
}
