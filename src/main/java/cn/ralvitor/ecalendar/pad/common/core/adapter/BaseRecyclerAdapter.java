/*
 * Generic RecyclerView adapter that owns a list of items and notifies the view only from addItems,
 * replaceItems and removeItemAt. It creates and binds no views itself: onCreateViewHolder returns
 * null and onBindViewHolder is empty, so a subclass must override both. The click listener is only
 * stored here, and nothing in this class invokes it.
 */
package cn.ralvitor.ecalendar.pad.common.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    public Context context;
    private List<T> items = new ArrayList<>();
    public LayoutInflater inflater;
    public OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface OnItemLongClickListener{
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Notifies only the new range: with 3 items present and 2 added, this calls
     * notifyItemRangeInserted(3, 2).
     */
    public void addItems(List<T> items) {
        if ((null == this.items) || (null == items))
            return;
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Adopts the caller's list by reference and does not notify, so the caller has to call
     * notifyDataSetChanged.
     */
    public void setItems(List<T> items) {
        if (null == items)
            return;
        this.items = items;
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return (null == items) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Unlike removeItemAt, this removes without notifying the view; positions out of range are
     * ignored.
     */
    public void remove(int position){
        if((null != items) && (position < items.size()) && (position >= 0))
            items.remove(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Copies the elements into the current list, so a list handed in earlier through setItems is
     * cleared and refilled in place.
     */
    public void replaceItems(List<? extends T> items) {
        if ((null == this.items) || (null == items))
            return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 删除下标为 position 的 item
     *
     * @param position 要删除的内容下标
     */
    public void removeItemAt(int position) {
        if ((null != items) && (position < items.size()) && (position >= 0))
        {
            items.remove(position);
            notifyItemRemoved(position);
            // Rebinds the items that shifted: removing index 1 of 5 leaves 4 items, so positions 1
            // to 3 (a count of 3) are refreshed.
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    /**
     * Clears the list without notifying the view.
     */
    public void clearItems()
    {
        if (null != items) {
            items.clear();
        }
    }
}
