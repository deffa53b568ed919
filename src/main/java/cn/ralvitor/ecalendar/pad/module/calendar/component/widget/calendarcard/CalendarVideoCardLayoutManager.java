/*
 * Lays out the video card's list vertically, which is what this LinearLayoutManager constructor
 * gives by default. It returns false from canScrollVertically, so the list itself never scrolls.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class CalendarVideoCardLayoutManager extends LinearLayoutManager {
    final CalendarVideoCard card;

    CalendarVideoCardLayoutManager(CalendarVideoCard card, Context context) {
        super(context);
        this.card = card;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
