/*
 * Lets a handler defer the exposure report of the WishListView it was built with.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * Wraps WishListView.reportExposure as a Runnable.
 */
class WishListExposureRunnable implements Runnable {

    final WishListView owner;

    WishListExposureRunnable(WishListView wishListView) {
        owner = wishListView;
    }

    @Override
    public void run() {
        owner.reportExposure();
    }
}
