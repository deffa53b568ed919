/*
 * Opens the detail view of the entry it was built with when its cell is tapped.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;

/** Opens the detail of one jieqi cell of JieqiListFragment's grid. */
class ItemClickListener implements View.OnClickListener {
    final EcalendarTableDataBean bean;

    ItemClickListener(BaseAdapter adapter, EcalendarTableDataBean bean) {
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be an Activity; any other context makes this cast throw.
        new CalendarEntryActions((Activity) v.getContext()).viewEntry(bean);
    }
}
