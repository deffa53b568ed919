package cn.ralvitor.ecalendar.pad.tools.picture.base.event;

/** Bus notice: the album picture page redrew its grid. */
public class PicRefreshEvent {
}
