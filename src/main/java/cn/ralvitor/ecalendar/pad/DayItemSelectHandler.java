/*
 * Handles a long press on a day cell of the month grid now shown. The 1-based position picks list
 * index position-1, and if a web page callback is set, that day is passed to it through
 * showNovelInfo.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;

class DayItemSelectHandler
        implements MonthGridView.OnItemLongClickListener {
    final CalendarMonthPage owner;

    DayItemSelectHandler(CalendarMonthPage page) {
        this.owner = page;
    }

    @Override
    public void onItemLongClick(int position) {
        MonthGridView nowSelectView = (MonthGridView) this.owner.flowView.getNowSelectView();
        if(position > nowSelectView.getData().size()) {
        } else {
            CalendarDay dayTemp = nowSelectView.getData().get(position-1);
            if(this.owner.webPageCallback != null) {
                this.owner.webPageCallback.showNovelInfo(dayTemp);
            }
        }
    }
}
