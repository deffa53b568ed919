/*
 * Opens the tapped notice or toggles the expanded flag. List positions are offset by the header
 * views, then mapped to the first section, or past it and one extra row into the second section.
 * Before opening, the notice's view date is set to its occurrence date.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;

class NoticeItemClickListener2 implements AdapterView.OnItemClickListener {
	private final NoticeListFragment2 owner;

	NoticeItemClickListener2(NoticeListFragment2 fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows come before the adapter's rows, so their count is subtracted to get the
		// adapter position.
		int pos = position - owner.listView.getHeaderViewsCount();
		if (owner.adapter.getItemViewType(pos) == 1) {
			owner.expanded = !owner.expanded;
			owner.adapter.notifyDataSetChanged();
			return;
		}
		EcalendarNoticeLightBean noticeLightBean;
		// Positions above the first section's size skip that size plus one row; with 3
		// first-section notices, pos 5 maps to second-section index 1.
		if (pos > owner.firstSectionNotices.size()) {
			noticeLightBean = (EcalendarNoticeLightBean) owner.secondSectionNotices.get(pos - owner.firstSectionNotices.size() - 1);
		}else{
			noticeLightBean = (EcalendarNoticeLightBean) owner.firstSectionNotices.get(pos);
		}
		// Copying the occurrence date into the view fields makes the entry open on that
		// occurrence.
		noticeLightBean.viewYear = noticeLightBean.occurrenceYear;
		noticeLightBean.viewMonth = noticeLightBean.occurrenceMonth;
		noticeLightBean.viewDay = noticeLightBean.occurrenceDay;
		CalendarEntryActions calendarEntryActions = new CalendarEntryActions(owner.context);
		calendarEntryActions.viewEntry(noticeLightBean);
	}

}
