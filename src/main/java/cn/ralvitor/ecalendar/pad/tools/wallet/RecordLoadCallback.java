/*
 * Applies each outcome reported by RecordResponseCallback to PaymentRecordActivity's views and
 * paging fields. Which method runs depends on whether the request was for page 1 and on whether it
 * failed, returned items or came back empty.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class RecordLoadCallback implements CallbackHolder.FullCallback {
	final PaymentRecordActivity activity;

	RecordLoadCallback(PaymentRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCache(Object result) {

	}

	@Override
	public void onProgress(Object result) {
		// The only method here that sets loading to true.
		activity.loading = true;
	}

	@Override
	public void onCommit(Object result) {
		// First page with items: the spinner is replaced by the list.
		activity.loadingView.hideLoading();
		activity.listView.setVisibility(View.VISIBLE);
		activity.refreshList();
		activity.bottomLoadingView.setContentVisibility(activity.recordList.data.hasMore == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onAbort(Object result) {
		activity.refreshList();
		activity.bottomLoadingView.setContentVisibility(activity.recordList.data.hasMore == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onUpdate(Object result) {
		// First page came back empty: the empty state is shown, with no retry action.
		activity.loadingView.showEmpty();
		activity.loadingView.setClicklistener(null);
	}

	@Override
	public void onMerge(Object result) {
		activity.bottomLoadingView.setContentVisibility(View.GONE);
	}

	@Override
	public void onRetry(Object result) {
		// A later page failed: page steps back so the next scroll requests the same page again.
		activity.page--;
		activity.bottomLoadingView.setContentVisibility(View.GONE);
	}

	@Override
	public void onRollback(Object result) {
		activity.loadingView.showError();
		// First page failed: tapping the error view restarts from page 1 through RetryListener.
		activity.loadingView.setClicklistener(new RetryListener(this));
	}

	@Override
	public void onStart() {
		// Called after every response, success or error, so it clears the loading flag.
		activity.loading = false;
	}
}
