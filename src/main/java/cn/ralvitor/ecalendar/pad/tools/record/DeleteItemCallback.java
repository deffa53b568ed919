/*
 * Handles the result of an entry action started by a long press. A lineType 4 entry reloads the
 * whole list, and any other entry is removed from the adapter's list, after which the list
 * redraws.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;

class DeleteItemCallback implements CalendarEntryActions.ItemCallback
{
    final ItemLongClickListener owner;

    DeleteItemCallback(ItemLongClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void accept(EcalendarTableDataBean item)
    {
        if (item.lineType == 4)
        {
            owner.owner.reload("itemLongClick");
        }
        else
        {
            // ArrayList.remove(Object) matches by equals and removes only the first matching
            // element.
            owner.owner.listAdapter.items.remove(item);
            owner.owner.listAdapter.notifyDataSetChanged();
        }
    }
}
