package cn.ralvitor.ecalendar.pad.tools.albumcore.model.event;

/** Bus notice: the album's pictures were changed on the adjust screen. */
public class PicChangedEvent {
}
