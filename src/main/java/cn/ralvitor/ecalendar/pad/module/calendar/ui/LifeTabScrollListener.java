/*
 * Forwards list scroll events from the life tab's pager to LifeTabActivity, holding the activity
 * passed at construction; the other five callbacks do nothing.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.support.v7.widget.RecyclerView;

import cn.ralvitor.ecalendar.pad.MainDataPager;

/**
 * Only the scroll state callback acts. Each time scrolling settles to idle, the activity
 * reports exposure.
 */
class LifeTabScrollListener implements MainDataPager.PagerCallback {
    final LifeTabActivity mActivity;

    LifeTabScrollListener(LifeTabActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onScrollToNext(int position) {

    }

    @Override
    public void onPageScrolled(int dy) {

    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onTabChanged(int index) {

    }

    @Override
    public void onScrollEnd(int index) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // Acting on idle rather than dragging or settling checks exposure once per scroll, after
        // the list stops.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            mActivity.reportExposure();
        }
    }
}
