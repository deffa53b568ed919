package cn.ralvitor.ecalendar.pad.tools.record;

import android.view.View;
import android.widget.AbsListView;

class NoticeScrollListener implements AbsListView.OnScrollListener {
	final NoticeManagerFragment owner;

	NoticeScrollListener(NoticeManagerFragment noticeManagerFragment) {
		owner = noticeManagerFragment;
	}

	@Override
	public void onScroll(AbsListView absListView, int first, int visible, int total) {
		// The index just past the last visible row, counting header views.
		owner.lastRequestCode = first + visible;
		// Header views are subtracted so pos indexes noticeItems. The range check skips header and
		// footer rows.
		int pos = first - owner.listView.getHeaderViewsCount();
		if (pos >= 0 && pos < owner.noticeItems.size()) {
			RecordItem item = owner.noticeItems.get(pos);
			// Section 9 with count 2 is the note header built by HeaderListCallback. Its list
			// position is remembered for the note bar.
			if (item.section == 9 && item.count == 2) {
				owner.selectedGroupId = first;
			}
		}

		// keep the note bar shown once the note header has reached the top
		if (owner.selectedGroupId != -1 && owner.selectedGroupId <= first) {
			owner.noteBar.setVisibility(View.VISIBLE);
		} else {
			owner.noteBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		if (state == SCROLL_STATE_IDLE) {
			// Exposure is reported only once scrolling has stopped.
			owner.reportExposure();

			// load the next page once the end of the list is visible
			if (owner.hasMore && owner.lastRequestCode >= owner.noticeItems.size()) {
				owner.appManager2.ensureCachedExecutor();
				owner.appManager2.cachedExecutor.execute(new LoadMoreRunnable(this));
			}
		}
	}
}
