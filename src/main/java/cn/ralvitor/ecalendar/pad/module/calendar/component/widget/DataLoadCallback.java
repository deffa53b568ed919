package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class DataLoadCallback extends DataCallbacks.ResultCallback {
    final CalendarCardController owner;

    DataLoadCallback(CalendarCardController calendarWidget) {
        this.owner = calendarWidget;
    }

    @Override // cn.ralvitor.ecalendar.pad.common.net.DataCallbacks.ResultCallback
    public void onSuccess(Object obj) {
        CalendarCardController.deliverCardList(this.owner, obj);
    }
}
