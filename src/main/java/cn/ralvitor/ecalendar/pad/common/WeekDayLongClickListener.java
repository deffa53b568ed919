package cn.ralvitor.ecalendar.pad.common;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

/** A long press hands the pressed day to the callback; the selection is left unchanged. */
class WeekDayLongClickListener implements MyMonthView4week.OnItemLongClickListener {
    final FlipWeekController owner;

    WeekDayLongClickListener(FlipWeekController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemLongClick(int index) {
        MyMonthView4week view = (MyMonthView4week) owner.flowView.getNowSelectView();
        if (index <= view.getData().size() && owner.calendarListener != null) {
            CalendarDay day = view.getData().get(index - 1);
            owner.calendarListener.showNovelInfo(day);
        }
    }
}
