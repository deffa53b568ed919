/*
 * Restarts loading payment records from the first page after the retry tap on the full-screen
 * error view.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import cn.ralvitor.ecalendar.pad.common.LoadingView;

class RetryListener implements LoadingView.OnRetryListener {

	final RecordLoadCallback callback;

	RetryListener(RecordLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onRetry() {
		callback.activity.loadingView.showLoading();
		// Resetting to 1 makes the response count as a first page, so it replaces the list and
		// uses the full-screen states.
		callback.activity.page = 1;
		callback.activity.requestPage();
	}
}
