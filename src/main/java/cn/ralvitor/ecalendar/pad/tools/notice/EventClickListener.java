/*
 * Opens a list entry when it is clicked: onClick passes the bound bean to
 * CalendarEntryActions.viewEntry, using the activity of the adapter's fragment.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;

class EventClickListener implements View.OnClickListener {
	private final JieqiListFragment.NoticeAdapter owner;
	private final EcalendarTableDataBean bean;

	EventClickListener(JieqiListFragment.NoticeAdapter noticeAdapter, EcalendarTableDataBean bean) {
		owner = noticeAdapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		new CalendarEntryActions(owner.fragment.getActivity()).viewEntry(bean);
	}
}
