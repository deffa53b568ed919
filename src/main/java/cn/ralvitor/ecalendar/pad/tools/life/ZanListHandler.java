/*
 * Applies load results for ZanListActivity on the looper of the thread that created the handler.
 * Message 4001 merges the fetched tempList into peopleList and refreshes the list, 4004 reports a
 * network failure, and 4005 shows the empty state. A lastTime of 0 makes 4001 replace the rows
 * rather than append to them.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.bean.pure.PeopleItemBean;
import cn.ralvitor.padcalendar.R;

class ZanListHandler extends Handler {
    final ZanListActivity activity;

    ZanListHandler(ZanListActivity zanListActivity) {
        super();
        activity = zanListActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 4001:
                // list data loaded
                if (activity.lastTime == 0L)
                    activity.peopleList.clear();
                // After the optional clear, the new batch is appended, and tempList is emptied so
                // the next batch starts fresh.
                activity.peopleList.addAll(activity.tempList);
                activity.tempList.clear();
                int size = activity.peopleList.size();
                if (size > 0) {
                    size--;
                    // lastTime moves to the time of the last entry; with an empty list it keeps
                    // its value.
                    activity.lastTime = ((PeopleItemBean) activity.peopleList.get(size)).time;
                }
                if (activity.loadingView.isShown())
                    activity.loadingView.hideLoading();
                if (activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.finishRefresh();
                // The footer is shown (0) when hasMore is true and gone (8) otherwise.
                activity.loadMoreFooter.setFooterVisibility(activity.hasMore ? 0 : 8);
                // The adapter is created on the first successful load and only notified after
                // that.
                if (activity.adapter == null) {
                    activity.setupAdapter();
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                break;

            case 4004:
                // loading failed
                if (activity.lastTime == 0L) {
                    if (activity.loadingView.isShown())
                        activity.loadingView.showNetError();
                } else if (activity.loadingView.isShown())
                    activity.loadingView.hideLoading();
                if (activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.finishRefresh();
                activity.isLoading = false;
                // If lastTime is still 0 but rows exist, it is restored from the last row's time.
                if (activity.lastTime == 0L) {
                    int count = activity.peopleList.size();
                    if (count > 0) {
                        count--;
                        activity.lastTime = ((PeopleItemBean) activity.peopleList.get(count)).time;
                    }
                }
                ViewUtils.showToast(activity.context, activity.getString(R.string.net_error));
                break;

            case 4005:
                if (activity.loadingView.isShown())
                    activity.loadingView.showEmpty();
                if (activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.finishRefresh();
                activity.isLoading = false;
                // An empty result also hides the load-more footer.
                activity.loadMoreFooter.setFooterVisibility(8);
                break;

            default:
                break;
        }
    }
}
