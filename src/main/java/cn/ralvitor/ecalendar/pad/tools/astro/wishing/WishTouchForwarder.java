/*
 * Forwards every touch on its view to the host's touchTarget and returns whether that target
 * consumed it.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.MotionEvent;
import android.view.View;

class WishTouchForwarder implements View.OnTouchListener {
	final WishHeadView2 host;

	WishTouchForwarder(WishHeadView2 host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return host.touchTarget.dispatchTouchEvent(event);
	}
}
