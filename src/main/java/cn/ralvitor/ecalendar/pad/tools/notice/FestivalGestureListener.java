/*
 * Forwards scroll gestures to the detail activity's handler. A scroll start removes any pending
 * message 0, a cancelled scroll sends message 0 again, and other events are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.common.MyGestureView;

class FestivalGestureListener implements MyGestureView.GestureListener {
	final FestivalDetailActivity activity;

	FestivalGestureListener(FestivalDetailActivity festivaldetailactivity) {
		activity = festivaldetailactivity;
	}

	public void onGesture(MyGestureView.GestureEvent gestureevent) {
		if (gestureevent == MyGestureView.GestureEvent.VIEWSTARTSCROLL) {
			activity.handler.removeMessages(0);
			return;
		}
		if (gestureevent == MyGestureView.GestureEvent.VIEWSCROLLCANCEL) {
			activity.handler.sendEmptyMessage(0);
			return;
		} else {
			return;
		}
	}
}
