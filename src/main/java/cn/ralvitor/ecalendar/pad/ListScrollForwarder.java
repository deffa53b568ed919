package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.ETBaseListView;

class ListScrollForwarder implements ETBaseListView.ScrollListener {
    final MainDataPager pager;

    ListScrollForwarder(MainDataPager mainDataPager) {
        this.pager = mainDataPager;
    }

    @Override
    public void onPageScrolled(int page) {
        if (this.pager.pagerListener != null) {
            this.pager.pagerListener.onPageScrolled(page);
        }
    }
}
