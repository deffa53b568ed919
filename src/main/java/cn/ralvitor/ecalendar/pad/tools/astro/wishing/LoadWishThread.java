/*
 * Loads the user's wish list of the given type on a worker thread, with results going to the
 * activity's reminderListener.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class LoadWishThread extends Thread {
    final WishingGardenMineActivity activity;
    final boolean showProgress;
    final int type;

    LoadWishThread(WishingGardenMineActivity activity, int type, boolean showProgress) {
        this.activity = activity;
        this.type = type;
        this.showProgress = showProgress;
    }

    @Override
    public void run() {
        // The flag is set before the request, so the scroll and pull-to-refresh triggers, which
        // check it, skip overlapping loads.
        this.activity.loading = true;
        if (this.type == 1 && !this.showProgress) {
            this.activity.handler.sendEmptyMessage(4);
        }
        this.activity.wishHelper.loadWishList(this.activity.reminderListener, this.type, this.activity.userKey);
    }
}
