package cn.ralvitor.ecalendar.pad.tools.find.ui;

import cn.ralvitor.ecalendar.pad.common.ETBaseListView;

/**
 * Passes the list view's up/down scroll callback on to LifeToolsActivity.reportSwipe, with the
 * reported position unchanged.
 */
class LifeToolsItemListener implements ETBaseListView.OnUpDownScrollListener {
    final LifeToolsActivity activity;

    LifeToolsItemListener(LifeToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int position) {
        this.activity.reportSwipe(position);
    }
}
