/*
 * Runs a recommended-wish page request for the main garden activity on a worker thread. It sets
 * the activity's loading flag first; WishActionCallback clears it and posts the outcome to the
 * handler.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class FetchPageThread extends Thread {
    final WishingGardenMainActivity activity;
    final boolean refresh;
    final int startWish;

    FetchPageThread(WishingGardenMainActivity activity, boolean refresh, int startWish) {
        this.activity = activity;
        this.refresh = refresh;
        this.startWish = startWish;
    }

    @Override
    public void run() {
        this.activity.isLoading = true;
        this.activity.shareHelper.loadRecommend(new WishActionCallback(this), this.refresh, this.startWish, this.activity.nextCursor);
    }
}
