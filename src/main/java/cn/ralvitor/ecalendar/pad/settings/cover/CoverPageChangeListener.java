/*
 * Handles a page being selected in the cover pager. It shows that cover's date and title, and
 * enables the activity's gesture only on the first page. It schedules a load of the next page when
 * the last loaded cover is reached, and it always schedules an exposure report.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import android.support.v4.view.ViewPager;

class CoverPageChangeListener implements ViewPager.OnPageChangeListener {
    final CoverStoryActivity activity;

    CoverPageChangeListener(CoverStoryActivity activity) {
        this.activity = activity;
    }

    @Override public void onPageSelected(int position) {
        final int size = activity.covers.size();
        // A selected position past the loaded covers has nothing to show, so the method stops
        // here.
        if (position >= size) {
            return;
        }
        CoverStory coverStory = activity.covers.get(position);
        activity.showCoverInfo(coverStory);
        activity.setGestureEnabled(position <= 0);
        // More covers load only from the last item, only while currentPage is below pageCount, and
        // only when no load is running. For example, with 10 covers, position 9 and currentPage 1
        // of 3, a load of page 2 is posted after 500 ms.
        if (position >= (size - 1) && activity.currentPage < activity.pageCount && !activity.isLoading) {
            activity.handler.postDelayed(new LoadMoreRunnable(this), 500);
        }
        activity.handler.postDelayed(new CoverPageExposureRunnable(this), 200);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageScrollStateChanged(int state) {
    }
}
