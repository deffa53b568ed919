/*
 * Pairs an integer index with a CalendarCardBean; both public fields are filled by the only
 * constructor and can be reassigned afterwards.
 */
package cn.ralvitor.ecalendar.pad.calendar.card.bean;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;

public class CalendarCardItem {
    public int index;
    public CalendarCardBean card;

    public CalendarCardItem(int index, CalendarCardBean card){
        this.index = index;
        this.card = card;
    }
}
