/*
 * Forwards up/down scroll notifications from the list to the pager's listener as a title color
 * update, passing the page value through unchanged. It does nothing while the pager has no
 * listener.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.ETBaseListView;

class ListScrollForwarder implements ETBaseListView.OnUpDownScrollListener {
    final MainDataPager pager;

    ListScrollForwarder(MainDataPager mainDataPager) {
        this.pager = mainDataPager;
    }

    @Override
    public void onScroll(int page) {
        if (this.pager.pagerListener != null) {
            this.pager.pagerListener.setTitleColor(page);
        }
    }
}
