package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class DataLoadCallback extends DataCallbacks.ResultCallback {
    final CalendarWidget owner;

    DataLoadCallback(CalendarWidget calendarWidget) {
        this.owner = calendarWidget;
    }

    @Override // cn.ralvitor.ecalendar.pad.common.net.DataCallbacks.ResultCallback
    public void onSuccess(Object obj) {
        CalendarWidget.handleLoadedData(this.owner, obj);
    }
}
