package cn.ralvitor.ecalendar.pad.tools.life;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class DetailsRefreshListener implements OnRefreshListener {
    final LifeDetailsActivity activity;

    DetailsRefreshListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Both page stats go out on every pull, before the reload.
        activity.sendPageStat(activity.threadId, 1, 4);
        activity.sendPageStat(activity.threadId, 1, 1);
        // Reloads only the list currently shown: likes or comments.
        if (activity.showingLikeList) {
            //刷新点赞数据
            activity.refreshLike(activity.threadId, 1);
        } else {
            //重新加载评论
            activity.loadComments(activity.threadId);
        }
        activity.refreshLayout.finishRefresh(500);
    }
}
