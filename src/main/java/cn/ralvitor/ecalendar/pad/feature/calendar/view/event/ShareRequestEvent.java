package cn.ralvitor.ecalendar.pad.feature.calendar.view.event;

/** A calendar card asks to be shared; type tells which card (1-4). */
public class ShareRequestEvent {

    public int type;
}
