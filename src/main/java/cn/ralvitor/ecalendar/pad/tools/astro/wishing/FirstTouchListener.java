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
		// Records tip 1 as shown and hides it. Returning false leaves the event to the view's
		// normal handling.
		host.gestureHelper.setWishGuideShown(1, true);
		host.firstTouchTip.setVisibility(View.GONE);
		return false;
	}
}
