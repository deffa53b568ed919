package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * Wraps WishListView.reportExposure as a Runnable.
 */
class RefreshRunnable implements Runnable {

    final WishListView owner;

    RefreshRunnable(WishListView wishListView) {
        owner = wishListView;
    }

    @Override
    public void run() {
        owner.reportExposure();
    }
}
