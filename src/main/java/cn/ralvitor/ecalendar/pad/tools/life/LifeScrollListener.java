/*
 * Scroll listener for LifeListFragment that keeps its last visible position current while
 * scrolling. When scrolling settles it reports exposure and visible items, then loads the next
 * page if the end has been reached. The fragment's own scroll callback is then told about every
 * state change.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v7.widget.RecyclerView;

class LifeScrollListener extends RecyclerView.OnScrollListener {
    final LifeListFragment owner;

    LifeScrollListener(LifeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The reports and the paging check run only when scrolling comes to rest, not on every
        // frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            owner.reportExposure();
            owner.reportVisibleItems();
            int lastItemPosition = owner.lastVisiblePosition;
            // 滑到底部且还有更多时加载下一页
            if (lastItemPosition >= owner.dataList.size() - 1 && owner.hasMore == 1 && !owner.isRequesting) {
                owner.isRequesting = true;
                owner.page++;
                owner.loadPage(owner.page);
            }
        }
        if (owner.scrollCallback != null) {
            owner.scrollCallback.onScrollStateChanged(recyclerView, newState);
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Updated on every scroll step, so the idle handler above reads the position from the most
        // recent movement.
        owner.lastVisiblePosition = owner.layoutManager.findLastVisibleItemPosition();
    }


}
