/*
 * Tab listener attached by TopicHeaderPager; its select and reselect callbacks both do nothing, so
 * tab taps cause no extra action here.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.ecalendar.pad.view.viewpagerindicator.TabPageIndicator;

// TopicHeaderPager 的 TabPageIndicator 重复点击回调
class TopicTabReselectListener implements TabPageIndicator.TabReselectedListener {

    final TopicHeaderPager pager;

    TopicTabReselectListener(TopicHeaderPager pager) {
        this.pager = pager;
    }

    @Override
    public void onTabSelected(int position) {
        // 选中时空实现
    }

    @Override
    public void onTabReselected(int position) {
    }
}
