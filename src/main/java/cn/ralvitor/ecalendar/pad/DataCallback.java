/*
 * Rebuilds the host pager's card list from a loaded calendar day through
 * MainDataPager.buildDayCards, replaces the adapter items and refreshes the adapter; the isRestore
 * flag is not read.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

import java.util.ArrayList;

 class DataCallback implements ApplicationManager.DayLoadCallback {
    final MainDataPager host;

    DataCallback(MainDataPager host) {
        this.host = host;
    }

    @Override
    public void onDayLoaded(CalendarDay day, boolean isRestore) {
        ArrayList newItems = MainDataPager.buildDayCards(host, day);
        host.adapter.setItems(newItems);
        host.refreshAdapter();
    }
}
