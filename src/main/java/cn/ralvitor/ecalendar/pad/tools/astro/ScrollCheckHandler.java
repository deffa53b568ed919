/*
 * Detects the end of a scroll by polling: each message 1 compares the scroll offset with the last
 * one seen and checks again after 5 ms while it still changes. Once two reads match, it stops and
 * passes the direction flag and settled offset to onEdgeChanged.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.os.Handler;
import android.os.Message;

class ScrollCheckHandler extends Handler {

	final ObservableScrollView view;

	ScrollCheckHandler(ObservableScrollView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			int currScrollY = view.getScrollY();
			if (view.scrollStatus != currScrollY) {
				view.scrollStatus = currScrollY;
				view.handler.sendEmptyMessageDelayed(1, 5);
			} else {
				view.handler.removeMessages(1);
				if (view.scrollListener != null) {
					view.scrollListener.onEdgeChanged(
							view.isPullingDown, currScrollY);
				}
			}
		}
	}
}
