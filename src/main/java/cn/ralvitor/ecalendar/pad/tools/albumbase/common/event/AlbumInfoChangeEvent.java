package cn.ralvitor.ecalendar.pad.tools.albumbase.common.event;

/** Bus notice: the album's pictures, template or captions changed, so the edit summary is redrawn. */
public class AlbumInfoChangeEvent {
}
