/*
 * Reacts only to page selection and ignores scroll callbacks. It keeps activity.currentTab in step
 * with the pager, then updates the tab styles and switches the fragments.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.support.v4.view.ViewPager;

class ReadingPageChangeListener implements ViewPager.OnPageChangeListener {
    
    private final ReadingCenterActivity activity;
    
    ReadingPageChangeListener(ReadingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {
       activity.currentTab = position;
       // Gestures are enabled only on the first tab, index 0.
       activity.setGestureEnabled(activity.currentTab == 0);
       activity.updateTabStyles();
       activity.toggleFragments();
    }
}
