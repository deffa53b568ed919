package cn.ralvitor.ecalendar.pad.tools.albumdata.model.event;

/** Bus notice: a picture caption was typed. */
public class AlbumSubTitleChangedEvent {
}
