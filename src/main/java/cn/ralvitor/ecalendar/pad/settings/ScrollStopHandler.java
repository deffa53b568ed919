/*
 * Detects the end of a scroll by reading the view's scroll position every 5 ms. It calls the
 * scroll listener when two reads in a row match.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;

class ScrollStopHandler extends Handler {

	final cn.ralvitor.ecalendar.pad.settings.PullRefreshScrollView view;

	ScrollStopHandler(cn.ralvitor.ecalendar.pad.settings.PullRefreshScrollView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			int newY = view.getScrollY();
			// downY holds the previous read: reads of 120 then 130 poll again, while 130 then 130
			// counts as stopped.
			if (view.downY != newY) {
				view.downY = newY;
				view.handler.sendEmptyMessageDelayed(1, 5);
			} else {
				// Drops any queued checks, so a stop is reported once until polling starts again.
				view.handler.removeMessages(1);
				if (view.scrollListener != null) {
					view.scrollListener.onScrollStopped(view.pullHandled, newY);
				}
			}
		}
	}
}
