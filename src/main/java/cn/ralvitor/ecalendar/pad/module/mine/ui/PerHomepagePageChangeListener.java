/*
 * Forwards each page the homepage ViewPager selects to PerHomepageActivity.onPageChanged; the
 * other pager callbacks keep SimpleOnPageChangeListener's empty bodies.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.support.v4.view.ViewPager;

/**
 * Passes page selections of the homepage pager to the activity's onPageChanged.
 */
class PerHomepagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PerHomepageActivity_ViewBinding binding;
    final PerHomepageActivity activity;

    PerHomepagePageChangeListener(PerHomepageActivity_ViewBinding binding, PerHomepageActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // position is the zero-based index of the newly selected page.
        activity.onPageChanged(position);
    }
}
