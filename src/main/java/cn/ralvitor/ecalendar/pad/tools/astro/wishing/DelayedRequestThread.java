package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.tools.astro.wishing.WishingRecommendManager.ProgressCallback;

/**
 * Runs on its own thread. It reports onEnd, then sends the praise of wish wishId, with results
 * arriving through PraiseResultCallback.
 */
class DelayedRequestThread extends Thread {
	final WishingRecommendManager requester;
	final ProgressCallback callback;
	final long wishId;

	DelayedRequestThread(WishingRecommendManager requester, ProgressCallback callback, long wishId) {
		this.requester = requester;
		this.callback = callback;
		this.wishId = wishId;
	}

	@Override
	public void run() {
		if (callback != null)
			callback.onEnd();
		requester.praiseWish(new PraiseResultCallback(this), wishId);
	}
}
