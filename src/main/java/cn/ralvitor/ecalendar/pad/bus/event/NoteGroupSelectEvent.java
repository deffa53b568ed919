package cn.ralvitor.ecalendar.pad.bus.event;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;

/** A note group was chosen. */
public class NoteGroupSelectEvent {
    public NoteGroup group;
}
