/*
 * Routes a tap on the list to an action. The recent title row opens RecordFutureActivity, other
 * title rows do nothing, and an entry row opens through the shared CalendarEntryActions.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.padcalendar.R;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final FutureMainView owner;

	ItemClickListener(FutureMainView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions include header rows, so the header count is subtracted first. A tap on a
		// header gives a negative index and is ignored below, as is an index past the end.
		int index = position - owner.listView.getHeaderViewsCount();
		if ((index < 0) || (index >= owner.listAdapter.items
				.size()))
			return;
		EcalendarTableDataBean bean = (EcalendarTableDataBean) owner.listAdapter.getItem(index);
        if (bean.itemType == 3 && bean.title.equals(owner.activity.getString(R.string.recent))) {
            Intent intent = new Intent(owner.activity, RecordFutureActivity.class);
            owner.activity.startActivity(intent);
        } else if (bean.itemType == 3) {
            // other title rows do nothing on click
        } else {
            // The actions helper is created on first use and kept on the owner, where the
            // long-press listener also uses it.
            if (owner.dataManager == null) {
                owner.dataManager = new CalendarEntryActions(owner.activity);
            }
            int fromPage = bean.lineType;
            owner.dataManager.viewEntry(bean);
        }
	}
}
