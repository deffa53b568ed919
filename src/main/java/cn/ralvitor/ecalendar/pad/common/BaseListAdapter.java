/*
 * A generic RecyclerView adapter that owns a list of items, leaves row creation to subclasses
 * through createItemViewHolder, and binds each row by passing the item at its position to
 * ItemViewHolder.bindData. New items go in at the front or back through addData. When fixedCount
 * is set, getItemCount reports fixedSize instead of the list size, and rows past the end of the
 * list are created but never bound.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    /**
     * getData returns this same list, so changes made through it do not notify the RecyclerView.
     */
    private List<T> data;
    private Context context;
    public boolean fixedCount;
    public int fixedSize;

    public BaseListAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * add the list data to the current data on the  FIRST or LAST
     *
     * @param position first or last
     * @param list     list data
     */
    public void addData(LoadPosition position, List<T> list) {
        // A null list is ignored, so nothing changes and no notification is sent.
        if (list != null && data != null) {
            int itemCount = list.size();
            if (position == LoadPosition.FIRST) {
                // The new items keep their order ahead of the old ones. For example, adding [a, b]
                // to [c] gives [a, b, c], and the first two positions are reported as inserted.
                data.addAll(0, list);
                notifyItemRangeInserted(0, itemCount);
            } else if (position == LoadPosition.LASE) {
                int index = data.size();
                data.addAll(index, list);
                // Appending redraws every row instead of reporting only the inserted range.
                notifyDataSetChanged();
            }
        }
    }

    public List<T> getData() {
        return data;
    }

    public abstract ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        // With fixedCount true and fixedSize 7 but 3 items, there are 7 rows. Rows 3 to 6 get no
        // bindData call because of the size check in onBindViewHolder.
        return fixedCount ? fixedSize : (data != null ? data.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            if (data != null && data.size() > 0 && position < data.size()) {
                viewHolder.bindData(data.get(position), position);
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Enum data collection in the data collection position
     */
    public enum LoadPosition{
        FIRST,LASE
    }
}
