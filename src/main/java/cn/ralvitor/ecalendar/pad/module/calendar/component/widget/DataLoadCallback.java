/*
 * Passes a successful load result unchanged to CalendarCardController.deliverCardList for its
 * owner; other outcomes are left to EmptyCallback.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class DataLoadCallback extends CallbackHolder.EmptyCallback {
    final CalendarCardController owner;

    DataLoadCallback(CalendarCardController calendarWidget) {
        this.owner = calendarWidget;
    }

    @Override
    public void onSuccess(Object obj) {
        CalendarCardController.deliverCardList(this.owner, obj);
    }
}
