/*
 * On pull-to-refresh, sends two page statistics for the thread, then reloads either the post
 * itself (life-circle posts) or its comments. Right after that call returns, it tells the refresh
 * layout to finish with a 500 ms delay.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class DetailsRefreshListener implements OnRefreshListener {
    final LifeDetailsActivity activity;

    DetailsRefreshListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        activity.sendPageStat(activity.threadId, 1, 4);
        activity.sendPageStat(activity.threadId, 1, 1);
        // A life-circle post reloads its details (likes), other pages their comments.
        if (activity.fromLifeCircle) {
            //刷新点赞数据
            activity.fetchArticle(activity.threadId, 1);
        } else {
            //重新加载评论
            activity.loadComments(activity.threadId);
        }
        // The finish is requested here no matter how the reload turns out, so the spinner closes
        // after 500 ms either way.
        activity.refreshLayout.finishRefresh(500);
    }
}
