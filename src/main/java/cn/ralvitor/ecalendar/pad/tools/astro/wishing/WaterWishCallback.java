/*
 * Ends a watering request of ExecuteRequestRunnable: each outcome goes to the task's callback when
 * it has one.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

class WaterWishCallback implements ResultCallback {
	final ExecuteRequestRunnable task;

	WaterWishCallback(ExecuteRequestRunnable task) {
		this.task = task;
	}

	@Override
	public void onSuccess(Object result) {
		if (task.callback != null)
			task.callback.onSuccess();
		// A null result still reports success to the callback but posts no event.
		WishData wishData = (WishData) result;
		// manureState is set to 1 before WISH_WATERED is posted, so receivers see the updated
		// state.
		if (wishData != null) {
			wishData.manureState = 1;
			de.greenrobot.event.EventBus.getDefault().post(new WishEvent(WishEvent.WISH_WATERED, wishData));
		}
	}

	@Override
	public void onFailure(String msg) {
		if (task.callback != null)
			task.callback.onFail(msg);
	}
}
