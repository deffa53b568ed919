package cn.ralvitor.ecalendar.pad.feature.calendar.view.event;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;

/** A calendar card asks to be shared; type tells which kind (1-4), card is the card's data. */
public class ShareRequestEvent {

    public int type;
    public CalendarCardBean card;
}
