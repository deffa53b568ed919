package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * When scrolling stops, reports the rows on screen and loads the next page if the last row is
 * shown and the server has more.
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final TabListFragment owner;
    private final LinearLayoutManager layoutManager;

    LoadMoreScrollListener(TabListFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        owner.reportExposure();
        if (owner.hasMore == 1 && !owner.requesting
                && layoutManager.findLastVisibleItemPosition() >= owner.dataList.size() - 1) {
            owner.page++;
            owner.loadData(owner.page);
        }
    }
}
