/*
 * Starts an entry action on a long-pressed entry row and tells DeleteItemCallback the result.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final FutureMainView owner;

    ItemLongClickListener(FutureMainView owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int listPosition, long id)
    {
        // A header press gives a negative index, so get throws. The catch turns that, or any other
        // failure, into a stack trace, and the press still counts as handled.
        try
        {
            int position = listPosition - owner.listView.getHeaderViewsCount();
            EcalendarTableDataBean bean = owner.listAdapter.items.get(position);
            // Title rows (itemType 3) and itemType 4 rows return false, which leaves the long
            // press unconsumed.
            if ((bean.itemType == 4) || (bean.itemType == 3))
                return false;
            if (owner.dataManager == null)
                owner.dataManager = new CalendarEntryActions(owner.activity);
            owner.dataManager.prepare(bean, new DeleteItemCallback(this), "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }
}
