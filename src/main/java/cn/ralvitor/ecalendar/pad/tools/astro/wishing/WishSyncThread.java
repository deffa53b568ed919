/*
 * Runs the release request for one wish on its own thread, so startWishSync does not block its
 * caller. It passes a WishRemindCallback, which broadcasts the success.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class WishSyncThread extends Thread {

    final WishingMineAdapter adapter;
    final WishData item;

    WishSyncThread(WishingMineAdapter wishingMineAdapter, WishData wishData) {
        adapter = wishingMineAdapter;
        item = wishData;
    }

    @Override
    public void run() {
        new WishingRecommendManager(adapter.activity)
                .releaseWish(new WishRemindCallback(this), item.wishId);
    }

}
