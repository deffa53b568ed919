package cn.ralvitor.ecalendar.pad.tools.album3.model.event;

/** Bus notice: the album guide may be shown now. */
public class AlbumGuideEvent {
}
