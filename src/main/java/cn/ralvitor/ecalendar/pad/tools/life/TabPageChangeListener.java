package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v4.view.ViewPager;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;

/**
 * Only page selection is handled; scroll callbacks are ignored.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoMoreTagsFragment fragment;

    TabPageChangeListener(VideoMoreTagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // pendingFlag is one-shot. Only the first selection after it is set logs and switches, and
        // later ones are ignored until it is set again.
        if (this.fragment.pendingFlag) {
            this.fragment.pendingFlag = false;
            if (!(this.fragment.tabs == null || this.fragment.tabs.size() <= position || position < 0)) {
                StatisticsUtil.recordEvent("page_view", this.fragment.tabs.get(position).id, 30, 0, "", "");
                this.fragment.onPageSwitched(position);
            }
            if (this.fragment.channelListener != null) {
                // channelListener gets the pager's current item, which is not necessarily the
                // position passed in.
                this.fragment.channelListener.onTabChanged(this.fragment.viewPager.getCurrentItem());
            }
        }
    }
}
