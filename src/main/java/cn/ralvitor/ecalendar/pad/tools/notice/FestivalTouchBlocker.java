/*
 * Touch listener that always returns false, so it never consumes an event and the view keeps its
 * normal touch handling.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.MotionEvent;
import android.view.View;

class FestivalTouchBlocker implements View.OnTouchListener {
	final FestivalDetailActivity activity;

	FestivalTouchBlocker(FestivalDetailActivity festivaldetailactivity) {
		activity = festivaldetailactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		return false;
	}
}
