package cn.ralvitor.ecalendar.pad.tools.picture.base.event;

/** Bus notice: pictures were added to or removed from the album picture page. */
public class PicListChangedEvent {
}
