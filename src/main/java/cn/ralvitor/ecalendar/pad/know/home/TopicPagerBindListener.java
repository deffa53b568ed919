/*
 * Forwards the topic details pager's newly selected page index to the activity's refreshTab, and
 * leaves both scroll callbacks empty.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.support.v4.view.ViewPager;

// 话题详情页切换标签时刷新对应页
class TopicPagerBindListener implements ViewPager.OnPageChangeListener {

    final KnowTopicDetailsActivity activity;

    TopicPagerBindListener(KnowTopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs once per page change, not on each scroll frame.
        activity.refreshTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
