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
		// Records tip 2 as shown and hides it. Returning false leaves the event to the view's
		// normal handling.
		host.gestureHelper.setWishGuideShown(2, true);
		host.secondTouchTip.setVisibility(View.GONE);
		return false;
	}
}
