/*
 * Handles a tap on an unfollowed channel: it moves the channel into the followed list through
 * followChannel and, when the last followed cell is on screen, animates a snapshot into the slot
 * just after it. The target coordinates are worked out from the grid before the lists change.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 点击title tv
 */
class UnfollowItemClickListener implements View.OnClickListener {

    final ChannelAdapter adapter;
    final ViewGroup parent;
    final ChannelAdapter.UnfollowItemHolder holder;

    UnfollowItemClickListener(ChannelAdapter adapter, ViewGroup parent, ChannelAdapter.UnfollowItemHolder holder) {
        this.adapter = adapter;
        this.parent = parent;
        this.holder = holder;
    }

    public void onClick(View view) {
        RecyclerView recyclerView = (RecyclerView) this.parent;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The tapped view is captured before the move, while its position still holds.
        View itemView = layoutManager.findViewByPosition(this.holder.getAdapterPosition());
        // followList.size() - 1 + 1 is the position of the last followed item, for example 4 with
        // 4 followed channels.
        View targetView = layoutManager.findViewByPosition(this.adapter.followList.size() - 1 + 1);
        int left;
        int top;
        // When that cell is not attached the channel moves without animation.
        if (recyclerView.indexOfChild(targetView) >= 0) {
            left = targetView.getLeft();
            top = targetView.getTop();
            int nextPosition = this.adapter.followList.size() - 1 + 2;
            GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // nextPosition is followList.size() + 1, so the test is followList.size() % spanCount;
            // with 4 spans and 8 followed channels it is 0, and the view at nextPosition, the
            // unfollow header, gives the coordinates.
            if ((nextPosition - 1) % gridManager.getSpanCount() == 0) {
                targetView = recyclerView.getLayoutManager().findViewByPosition(nextPosition);
                left = targetView.getLeft();
                top = targetView.getTop();
            } else {
                // Otherwise the target is one cell to the right of the last followed item.
                left = left + targetView.getWidth();
                if (gridManager.findLastVisibleItemPosition() == this.adapter.getItemCount() - 1) {
                    // The left side works out to unfollowList.size() - 1, so the test holds when
                    // that value is a multiple of the span count, for example 5 unfollowed
                    // channels with 4 spans.
                    if ((this.adapter.getItemCount() - 1 - this.adapter.followList.size() - 2) % gridManager.getSpanCount() == 0) {
                        if (gridManager.findFirstVisibleItemPosition() == 0) {
                            if (gridManager.findFirstCompletelyVisibleItemPosition() != 0) {
                                // The first item is only partly visible here, so top is shifted by
                                // its hidden part, measured from the child's top and the padding.
                                top += -recyclerView.getChildAt(0).getTop() - recyclerView.getPaddingTop();
                            }
                        } else {
                            // With the list scrolled past position 0, top moves down by one cell
                            // height.
                            top += targetView.getHeight();
                        }
                    }
                } else {
                    // Not scrolled to the end: the coordinates stay as computed above.
                    System.out.println("current--No");
                }
            }

            adapter.followChannel(holder);
            adapter.animateDrop(recyclerView, itemView, (float) left, (float) top);
        } else {
            adapter.followChannel(holder);
        }

    }

}
