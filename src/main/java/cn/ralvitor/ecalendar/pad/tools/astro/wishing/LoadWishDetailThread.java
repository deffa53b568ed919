/*
 * Fetches one wish's details on a background thread; loadWish blocks inside run, and a
 * ResultHandler passes the outcome back to the record activity's handler.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class LoadWishDetailThread extends Thread {

    final WishingPraiseRecordActivity activity;
    final long wishId;

    LoadWishDetailThread(WishingPraiseRecordActivity recordActivity, long id) {
        this.activity = recordActivity;
        this.wishId = id;
    }

    public void run() {
        activity.shareHelper.loadWish(new ResultHandler(this), this.wishId);
    }
}
