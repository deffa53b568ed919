/*
 * Requests the banner data for the main activity on a worker thread. WishRequestCallback stores
 * the response in the activity and signals its handler.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class FetchWishThread extends Thread {
    final WishingGardenMainActivity activity;
    final boolean forceRefresh;

    FetchWishThread(WishingGardenMainActivity activity, boolean forceRefresh) {
        this.activity = activity;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        this.activity.shareHelper.loadBanner(new WishRequestCallback(this), this.forceRefresh);
    }
}
