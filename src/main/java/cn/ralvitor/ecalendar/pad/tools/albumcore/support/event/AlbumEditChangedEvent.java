package cn.ralvitor.ecalendar.pad.tools.albumcore.support.event;

/** Bus notice: a caption of the album was edited. */
public class AlbumEditChangedEvent {
}
