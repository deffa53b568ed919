/*
 * Runs the watering request for one wish. The requester's waterWish gets wishData and a
 * WaterWishCallback that wraps this runnable, so the callback can reach the task callback held
 * here.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.tools.astro.wishing.WishingRecommendManager.TaskCallback;

class ExecuteRequestRunnable implements Runnable {
	final WishingRecommendManager requester;
	final TaskCallback callback;
	final WishData wishData;

	ExecuteRequestRunnable(WishingRecommendManager requester, TaskCallback callback, WishData wishData) {
		this.requester = requester;
		this.callback = callback;
		this.wishData = wishData;
	}

	@Override
	public void run() {
		// The outcome reaches callback through WaterWishCallback, which also posts WISH_WATERED
		// on success.
		requester.waterWish(new WaterWishCallback(this), wishData);
	}
}
