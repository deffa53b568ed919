/*
 * Handles taps on the notice list of NoticeListFragment, either toggling whether past notices are
 * shown or opening a notice through CalendarEntryActions.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	NoticeItemClickListener(NoticeListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int location, long id) {
		// ListView positions include header views, so they are subtracted to get the adapter
		// index.
		int idx = location - owner.listView.getHeaderViewsCount();

		int type = owner.adapter.getItemViewType(idx);
		// Tapping a row of view type 1 flips showPast and redraws the list instead of opening an
		// entry.
		if (type == 1) {
			owner.showPast = !owner.showPast;
			owner.adapter.notifyDataSetChanged();
			return;
		}

		EcalendarNoticeLightBean noticeLightBean;
		// Indices beyond upcomingNotices.size() read pastNotices after subtracting the size and
		// one more; for example, with 3 upcoming notices, index 5 reads pastNotices.get(1).
		if (idx > owner.upcomingNotices.size()) {
			idx = idx - owner.upcomingNotices.size();
			noticeLightBean = owner.pastNotices.get(idx - 1);
		} else
			noticeLightBean = owner.upcomingNotices.get(idx);
		noticeLightBean.displayYear = noticeLightBean.nextYear;
		noticeLightBean.displayMonth = noticeLightBean.nextMonth;
		noticeLightBean.displayDate = noticeLightBean.nextDate;
		new CalendarEntryActions(owner.getActivity()).viewEntry(noticeLightBean);
	}

	final NoticeListFragment owner;

}
