/*
 * Relays the praise result from a DelayedRequestThread to that thread's progress callback, which
 * is skipped when it is null.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

class PraiseResultCallback implements ResultCallback {
	final DelayedRequestThread task;

	PraiseResultCallback(DelayedRequestThread task) {
		this.task = task;
	}

	@Override
	public void onSuccess(Object result) {
		if (task.callback != null)
			task.callback.onSuccess();
		// A null result still reports success but posts no event; a non-null result must be a
		// WishData, or the cast throws.
		WishData wishData = (WishData) result;
		if (wishData != null)
			de.greenrobot.event.EventBus.getDefault().post(new WishEvent(WishEvent.WISH_REFRESHED, wishData));
	}

	@Override
	public void onFailure(String msg) {
		if (task.callback != null)
			task.callback.onStart();
	}
}
