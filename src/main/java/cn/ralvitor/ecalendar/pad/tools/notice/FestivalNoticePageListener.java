/*
 * Reacts to the notice pager settling on a page: it stores the new index on the fragment, marks
 * only that page's list fragment as selected and then has the fragment report the page.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.support.v4.view.ViewPager;

/** Page changes of FestivalNoticeFragment: the new tab becomes current, selected and reported to the host. */
class FestivalNoticePageListener implements ViewPager.OnPageChangeListener {
    final FestivalNoticeFragment owner;

    FestivalNoticePageListener(FestivalNoticeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored first so reportCurrentPage sees the new page.
        owner.setCurrentIndex(position);
        NoticeListFragment2[] pages = {owner.firstPageFragment, owner.secondPageFragment,
                owner.thirdPageFragment, owner.fourthPageFragment};
        // Array position i stands for pager page i; null entries are skipped.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].setSelected(i == position);
            }
        }
        owner.reportCurrentPage();
    }
}
