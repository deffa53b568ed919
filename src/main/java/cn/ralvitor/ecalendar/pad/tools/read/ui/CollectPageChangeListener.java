package cn.ralvitor.ecalendar.pad.tools.read.ui;

import android.support.v4.view.ViewPager;

/**
 * Passes page selections of the collect pager to the activity's onPageChanged.
 */
class CollectPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MineCollectActivity activity;

    CollectPageChangeListener(MineCollectActivity_ViewBinding binding, MineCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageChanged(position);
    }
}
