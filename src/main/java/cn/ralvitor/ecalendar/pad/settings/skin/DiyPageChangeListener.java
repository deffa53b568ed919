/*
 * Keeps the DIY skin activity in step with its pager. Each page selection stores the index as
 * currentTab and updates the tabs. The activity's gesture is enabled only on page 0 and disabled
 * on every other page.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.support.v4.view.ViewPager;

class DiyPageChangeListener implements ViewPager.OnPageChangeListener {

    final DiySkinActivity activity;

    DiyPageChangeListener(DiySkinActivity a) {
        activity = a;
    }

    @Override
    public void onPageSelected(int i) {
        activity.currentTab = i;
        activity.updateTabs(i);

        if (i == 0) {
            activity.setGestureEnabled(true);
        } else {
            activity.setGestureEnabled(false);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
