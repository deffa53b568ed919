package cn.ralvitor.ecalendar.pad.settings;

import android.support.v4.view.ViewPager;

/** A swipe to another ring page restyles the tabs through switchTab. */
class RingPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final NewChooseRingActivity activity;

    RingPageChangeListener(NewChooseRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.switchTab(position);
    }
}
