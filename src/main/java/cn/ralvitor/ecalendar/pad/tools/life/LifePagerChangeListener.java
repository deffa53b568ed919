/*
 * Calls the fragment's switchTab with each newly selected position. Scroll offsets and state
 * changes are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v4.view.ViewPager;

/**
 * Moves the channel timing to each newly selected page.
 */
class LifePagerChangeListener implements ViewPager.OnPageChangeListener {
    final LifeMoreTagsFragment fragment;

    LifePagerChangeListener(LifeMoreTagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.switchTab(position);
    }
}
