package cn.ralvitor.ecalendar.pad.bus.event;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;

/** A note category was chosen. */
public class NoteCategorySelectedEvent {
    public NoteGroup group;
}
