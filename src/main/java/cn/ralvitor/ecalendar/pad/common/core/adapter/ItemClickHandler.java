/*
 * In ThrottledClickListener's onSingleClick, passes an item-view click to the holder's listener
 * with the current adapter position, and skips it when there is no listener or the position is
 * negative.
 */
package cn.ralvitor.ecalendar.pad.common.core.adapter;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.component.widget.ThrottledClickListener;

class ItemClickHandler extends ThrottledClickListener {
    final ItemViewHolder holder;

    ItemClickHandler(ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    protected void onSingleClick(View v) {
        if ((null != holder.clickListener) && (holder.getAdapterPosition() >= 0)) {
            holder.clickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
