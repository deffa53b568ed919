/*
 * Wraps a caller's page-change listener so the MagicHeaderViewPager also learns of page selection.
 * Scroll and scroll-state callbacks go straight to the wrapped listener; on selection the pager is
 * told first, so its own state is updated before the wrapped listener runs.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

import android.support.v4.view.ViewPager;

class PageChangeDelegate implements ViewPager.OnPageChangeListener {

    final ViewPager.OnPageChangeListener delegate;
    final MagicHeaderViewPager pager;

    PageChangeDelegate(MagicHeaderViewPager pager, ViewPager.OnPageChangeListener delegate) {
        this.pager = pager;
        this.delegate = delegate;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        delegate.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        pager.onPageSelected(position);
        delegate.onPageSelected(position);
    }

}
