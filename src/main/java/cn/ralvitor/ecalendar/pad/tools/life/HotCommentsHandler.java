/*
 * Applies hot comment load results to its activity's views on the thread that owns the handler.
 * Message 1000 carries a page of comments in obj, 1001 ends a load with no page, and 1002 shows
 * the loading view. Page 1 replaces the list, and later pages append to it.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class HotCommentsHandler extends Handler {
    final LifeHotCommentsActivity activity;

    HotCommentsHandler(LifeHotCommentsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                ArrayList tempList = (ArrayList) msg.obj;
                // On the first page the old comments are dropped and the list is shown, and
                // isRefreshing is set so a later 1001 on page 1 keeps this list instead of showing
                // the empty layout.
                if (activity.pageNumber == 1) {
                    activity.comments.clear();
                    activity.isRefreshing = true;
                    activity.commentListView.setVisibility(View.VISIBLE);
                    activity.emptyLayout.setVisibility(View.GONE);
                }

                activity.comments.addAll(tempList);
                activity.adapter.setData(activity.comments);
                activity.adapter.notifyDataSetChanged();
                // The footer stays visible while pageIndex exceeds pageNumber: with pageIndex 3
                // and pageNumber 2 it shows, with both at 3 it hides.
                activity.bottomLoadingView.setContentVisibility(activity.pageIndex > activity.pageNumber ? View.VISIBLE : View.GONE);
                if (activity.pullToRefreshLayout.isRefreshing()) {
                    activity.pullToRefreshLayout.hideHeader();
                }
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 1001:
                if (activity.pageNumber == 1 && !activity.isRefreshing) {
                    activity.commentListView.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                }

                if (activity.pullToRefreshLayout.isRefreshing()) {
                    activity.pullToRefreshLayout.hideHeader();
                }

                activity.loadingView.setVisibility(View.GONE);
                break;
            case 1002:
                activity.loadingView.setVisibility(View.VISIBLE);
        }

    }
}
