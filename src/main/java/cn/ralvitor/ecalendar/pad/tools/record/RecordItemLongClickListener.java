/*
 * Handles long presses on the record list. It converts the list position to an adapter index and
 * ignores headers and itemType 4 rows. For any other item it opens the entry actions and returns
 * true; otherwise it returns false.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;

class RecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RecordListController owner;

	RecordItemLongClickListener(RecordListController controller) {
		owner = controller;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views count in position, so they are subtracted; indices outside the adapter's
		// items are not handled.
		position = position - owner.listView.getHeaderViewsCount();
		boolean handled = false;
		if (position < 0 || position >= owner.adapter.items.size()) {
			return handled;
		}

		EcalendarTableDataBean item = owner.adapter.items.get(position);
		switch (item.itemType) {
		case 4:
		case 3: // 日期标签
			break;
		default:
			if (owner.manager == null) {
				owner.manager = new CalendarEntryActions(owner.activity);
			}
			// The actions object is created once and reused; the delete listener gets the adapter
			// index.
			owner.manager.prepare(item, new RecordDeleteListener(this, position), RecordListFragment.class.getName());
			handled = true;
			break;
		}
		return handled;
	}
}
