/*
 * Removes an entry from the search result list when the long-press action flow calls back with it,
 * then redraws the list.
 */
package cn.ralvitor.ecalendar.pad.search;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;

class DeleteCallback implements CalendarEntryActions.ItemCallback {
    final ItemLongClickListener owner;

    DeleteCallback(ItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void accept(EcalendarTableDataBean bean) {
        // owner.owner is the SearchBarView behind the long-click listener; removal matches by
        // equals, and a bean not in the list changes nothing.
        owner.owner.adapter.items.remove(bean);
        owner.owner.adapter.notifyDataSetChanged();
    }
}
