package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.common.ETBaseListView;

/** Reports each up or down swipe of the card list as a swipe of the calendar page. */
class UpDownScrollListener implements ETBaseListView.OnUpDownScrollListener {
    final CalendarCardController owner;

    UpDownScrollListener(CalendarCardController owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(int scrollType) {
        if (owner.pageCallback != null) {
            owner.pageCallback.setTitleColor(scrollType);
        }
    }
}
