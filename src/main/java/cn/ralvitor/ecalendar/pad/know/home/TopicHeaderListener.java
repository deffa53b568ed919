package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.MagicHeaderViewPager;

// MagicHeaderViewPager 的头部滚动监听
class TopicHeaderListener implements MagicHeaderViewPager.HeaderScrollListener {

    final KnowTopicDetailsActivity activity;

    TopicHeaderListener(KnowTopicDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * A header change reports the head's exposure again. A title update only recomputes alpha and ignores the
     * scroll values passed in. Plain scrolls are ignored.
     */
    @Override
    public void onHeadUpdate() {
        activity.reportExposure();
    }

    @Override
    public void onTitleUpdate(int scrollY, int headHeight) {
        activity.updateTitleAlpha();
    }

    @Override
    public void onScroll(int scrollY, int headHeight) {
    }
}
