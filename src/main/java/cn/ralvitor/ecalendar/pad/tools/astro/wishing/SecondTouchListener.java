package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.MotionEvent;
import android.view.View;

class SecondTouchListener implements View.OnTouchListener {
	final WishHeadView2 host;

	SecondTouchListener(WishHeadView2 host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Switches to mode 2 and hides the tip. Returning false leaves the event to the view's
		// normal handling.
		host.gestureHelper.setTouchMode(2, true);
		host.secondTouchTip.setVisibility(View.GONE);
		return false;
	}
}
