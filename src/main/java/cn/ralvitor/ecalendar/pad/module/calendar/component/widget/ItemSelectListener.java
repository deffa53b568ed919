/*
 * Forwards each selected position reported by the list to the owner's listScrollCallback, and does
 * nothing when that callback is not set.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.common.ETBaseListView;

class ItemSelectListener implements ETBaseListView.ScrollListener {
    final CalendarWidget owner;

    ItemSelectListener(CalendarWidget calendarWidget) {
        this.owner = calendarWidget;
    }

    @Override // cn.ralvitor.ecalendar.pad.common.ETBaseListView.ScrollListener
    public void onItemSelected(int i) {
        if (this.owner.listScrollCallback != null) {
            this.owner.listScrollCallback.onListScroll(i);
        }
    }
}
