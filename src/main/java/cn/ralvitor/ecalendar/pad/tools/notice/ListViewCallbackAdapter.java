/*
 * Passes NoticeListFragment2's list-attached callback on to FestivalNoticeFragment, which reports
 * its current page. The ListView itself is not used.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.widget.ListView;

class ListViewCallbackAdapter implements NoticeListFragment2.ListAttachListener {

	final FestivalNoticeFragment outer;

	ListViewCallbackAdapter(FestivalNoticeFragment outer) {
		this.outer = outer;
	}

	@Override
	public void attachList(ListView list) {
		outer.reportCurrentPage();
	}
}
