package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.MotionEvent;
import android.view.View;

class FirstTouchListener implements View.OnTouchListener {
	final WishHeadView2 host;

	FirstTouchListener(WishHeadView2 host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Switches to mode 1 and hides the tip. Returning false leaves the event to the view's
		// normal handling.
		host.gestureHelper.setTouchMode(1, true);
		host.firstTouchTip.setVisibility(View.GONE);
		return false;
	}
}
