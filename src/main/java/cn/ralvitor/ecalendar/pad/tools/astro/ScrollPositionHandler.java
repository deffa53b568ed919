/*
 * Polls the scroll offset of DropZoomScrollView every 5 ms through message 1. Once two consecutive
 * reads are equal, it stops polling and passes the settled offset to onScrollStopped.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.os.Handler;
import android.os.Message;

class ScrollPositionHandler extends Handler {
	final DropZoomScrollView view;

	ScrollPositionHandler(DropZoomScrollView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			int currY = view.getScrollY();
			if (view.scrollState != currY) {
				view.scrollState = currY;
				view.handler.sendEmptyMessageDelayed(1, 5);
			} else {
				view.handler.removeMessages(1);
				if (view.scrollListener != null) {
					view.scrollListener.onScrollStopped(currY);
				}
			}
		}
	}
}
