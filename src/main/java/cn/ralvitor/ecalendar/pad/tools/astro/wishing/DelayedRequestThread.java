package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.tools.astro.wishing.WishingRecommendManager.ProgressCallback;

/**
 * Runs on its own thread. It reports onEnd, then asks the requester to check the wish after
 * delayMillis, with results arriving through PraiseResultCallback.
 */
class DelayedRequestThread extends Thread {
	final WishingRecommendManager requester;
	final ProgressCallback callback;
	final long delayMillis;

	DelayedRequestThread(WishingRecommendManager requester, ProgressCallback callback, long delayMillis) {
		this.requester = requester;
		this.callback = callback;
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {
		if (callback != null)
			callback.onEnd();
		requester.checkWishDelayed(new PraiseResultCallback(this), delayMillis);
	}
}
