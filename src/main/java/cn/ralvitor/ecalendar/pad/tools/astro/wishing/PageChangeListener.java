/*
 * Connects the wish list view to the main activity. The back-to-top view is shown only on pager
 * screen 1 while the list reports the top state, and a position change calls loadPage with true
 * and that position.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class PageChangeListener implements WishListView.WishListCallback {
    final WishingGardenMainActivity activity;

    PageChangeListener(WishingGardenMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopStateChanged(boolean isTop) {
        if (this.activity.pagerView.getCurScreen() == 1) {
            this.activity.backToTopView.setVisibility(isTop ? 0 : 8);
        } else {
            this.activity.backToTopView.setVisibility(8);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        this.activity.loadPage(true, position);
    }
}
