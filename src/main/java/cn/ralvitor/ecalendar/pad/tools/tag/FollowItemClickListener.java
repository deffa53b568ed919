/*
 * Handles a tap on a followed channel. Outside edit mode it reports the followList index to the
 * adapter's item click listener. In edit mode an editable channel moves to the unfollowed list,
 * with a drop animation toward where the unfollowed items begin when that spot is on screen.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.bean.ChannelBean;

class FollowItemClickListener implements View.OnClickListener {

    final ChannelAdapter adapter;
    final ChannelAdapter.FollowItemHolder holder;
    final ViewGroup parent;

    FollowItemClickListener(ChannelAdapter adapter, ChannelAdapter.FollowItemHolder holder, ViewGroup parent) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }

    public void onClick(View view) {
        RecyclerView.LayoutManager layoutManager = null;
        View itemView = null;
        // The position is read at click time so it holds after earlier moves.
        int position = this.holder.getAdapterPosition();
        if (this.adapter.editMode) {
            ChannelBean channelBean = this.adapter.followList.get(position - 1);
            // A channel is kept in place when editable is 0 or when ChannelUtils.isEditable
            // refuses its id.
            if (channelBean.editable == 0) {
                return;
            }

            if (!ChannelUtils.isEditable(channelBean)) {
                return;
            }

            RecyclerView recyclerView = (RecyclerView) this.parent;
            layoutManager = recyclerView.getLayoutManager();
            // The target views are looked up before unfollowChannel changes the lists; position
            // followList.size() + 2 is the first unfollowed item, and the old position is captured
            // for the snapshot.
            View firstUnfollowView = layoutManager.findViewByPosition(this.adapter.followList.size() + 2);
            itemView = layoutManager.findViewByPosition(position);

            // A target that is null or not attached fails this check, and the channel moves
            // without animation.
            if (recyclerView.indexOfChild(firstUnfollowView) >= 0) {
                int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                int left;
                int top;
                // When (followList.size() - 1) % spanCount is 0 the view at position
                // followList.size() + 1, the unfollow header, is used; with 4 spans and 5 followed
                // channels, 4 % 4 is 0.
                if ((adapter.followList.size() - 1) % spanCount == 0) {
                    firstUnfollowView = recyclerView.getLayoutManager().findViewByPosition(adapter.followList.size() + 2 - 1);
                    left = firstUnfollowView.getLeft();
                    top = firstUnfollowView.getTop();
                } else {
                    left = firstUnfollowView.getLeft();
                    top = firstUnfollowView.getTop();
                }

                // The lists change first, then the snapshot flies from the item's old spot to the
                // measured coordinates.
                adapter.unfollowChannel(holder);
                adapter.animateDrop(recyclerView, itemView, (float) left, (float) top);
            } else {
                adapter.unfollowChannel(holder);
            }
        } else if (adapter.itemClickListener != null) {
            // Adapter position minus one is the followList index.
            this.adapter.itemClickListener.onItemClick(view, position - 1);
        }
    }

}
