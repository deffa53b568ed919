/*
 * Long press on a followed channel: enters edit mode if it is off, updates the header label when
 * the header is on screen, and starts a drag through the adapter's ItemTouchHelper.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

class FollowItemLongClickListener implements View.OnLongClickListener {

    final ChannelAdapter adapter;
    final ViewGroup parent;
    final ChannelAdapter.FollowItemHolder holder;

    FollowItemLongClickListener(ChannelAdapter adapter, ViewGroup parent, ChannelAdapter.FollowItemHolder holder) {
        this.adapter = adapter;
        this.parent = parent;
        this.holder = holder;
    }

    public boolean onLongClick(View view) {
        View firstChild;
        if (!adapter.editMode) {
            RecyclerView recyclerView = (RecyclerView) parent;
            adapter.enterEditMode(recyclerView);
            // The label is found through child 0 only when that child is the header view at
            // position 0, so a scrolled-off header is left to onBindViewHolder.
            firstChild = recyclerView.getChildAt(0);
            View headerView = recyclerView.getLayoutManager().findViewByPosition(0);
            if (firstChild == headerView) {
                ((TextView)firstChild.findViewById(R.id.tv_edit)).setText(R.string.finish);
            }
        }

        // The drag starts whether edit mode was already on or was just entered; returning true
        // consumes the long press so no tap follows.
        adapter.touchHelper.startDrag(holder);
        return true;

    }

}
