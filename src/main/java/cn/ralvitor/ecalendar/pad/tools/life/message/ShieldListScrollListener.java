package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.widget.AbsListView;

/** Requests the next page of the shield list when scrolling stops at the bottom and the server said there is more. */
class ShieldListScrollListener implements AbsListView.OnScrollListener {
    private final PrivateMsgShieldActivity activity;

    ShieldListScrollListener(PrivateMsgShieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !activity.requesting && activity.shieldData.data.hasMore == 1
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            activity.page = activity.shieldData.page + 1;
            activity.requestPage(activity.page, false);
        }
    }
}
