/*
 * Holds an item view, installs an ItemClickHandler on it at construction, and carries click and
 * long-click listeners. This class never registers onLongClick, so it runs only if other code
 * attaches the holder; once it runs, it consumes the press even when no listener is set.
 */
package cn.ralvitor.ecalendar.pad.common.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
    public BaseRecyclerAdapter.OnItemClickListener clickListener;
    public BaseRecyclerAdapter.OnItemLongClickListener longClickListener;
    public Context context;
    public ItemViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView);
        this.clickListener = listener;
        context = itemView.getContext();
        itemView.setOnClickListener(new ItemClickHandler(this));
    }

    @Override
    public boolean onLongClick(View v)
    {
        if((null != longClickListener) && (getAdapterPosition() >= 0)){
            longClickListener.onItemLongClick(v, getAdapterPosition());
        }
        return true;
    }
}
