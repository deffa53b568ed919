/*
 * Page listener for FestivalListFragment that acts only on selection. It records the new page,
 * forwards it to the optional pageSelectListener and tells the notice list whether it is selected.
 * Scroll callbacks are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.support.v4.view.ViewPager;

class FestivalPageChangeListener implements ViewPager.OnPageChangeListener {
    final FestivalListFragment owner;

    FestivalPageChangeListener(FestivalListFragment festivalListFragment) {
        owner=festivalListFragment;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first so the forwarded listener already sees the new currentPos.
        owner.currentPos = position;
        if (owner.pageSelectListener != null) {
            owner.pageSelectListener.onPageSelected(position);
        }
        if (owner.noticeListFragment != null) {
            // The notice list is the first tab; it is selected only while that tab shows.
            owner.noticeListFragment.setSelected(position == 0);
        }
    }
}
