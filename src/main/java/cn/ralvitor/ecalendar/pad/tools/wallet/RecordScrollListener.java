/*
 * Loads the next page of payment records when the list stops scrolling near its end.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import android.widget.AbsListView;

class RecordScrollListener implements AbsListView.OnScrollListener {

	final PaymentRecordActivity activity;

	RecordScrollListener(PaymentRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stores one past the last visible position, a count that includes the footer view.
		activity.lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Example: 20 records with 12 rows visible from position 9 gives 21, which passes 19.
			// Page then goes up and the next page is requested, provided hasMore is 1 and loading
			// is false.
			if (activity.recordList.data.hasMore == 1 && !activity.loading && activity.lastVisibleIndex >= activity.recordList.data.list.size() - 1) {
				activity.page++;
				activity.requestPage();
			}
		}
	}
}
