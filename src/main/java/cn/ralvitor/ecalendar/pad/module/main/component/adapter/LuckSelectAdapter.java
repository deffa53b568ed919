/*
 * Shows LuckSelectBean titles as a row of text chips and marks the one whose title equals
 * selectedTitle. Holders are inflated from item_luck_select with the base adapter's click
 * listener. Each bind sets the text and picks the selected or unselected background.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.main.LuckSelectBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.padcalendar.R;

public class LuckSelectAdapter extends BaseRecyclerAdapter<LuckSelectBean> {

    /**
     * Read once from the 100px dimen; only exposed through getItemWidth and not applied to items
     * here.
     */
    private int itemWidth;
    private String selectedTitle;

    public LuckSelectAdapter(Context context) {
        super(context);
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.common_len_100px);
    }

    /**
     * Only stores the title; the caller must refresh the adapter for visible chips to change.
     */
    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLuckItem((LuckHolder) holder, getItems().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LuckHolder(inflater.inflate(R.layout.item_luck_select, parent, false), onItemClickListener);
    }

    private void bindLuckItem(LuckHolder holder, LuckSelectBean item) {
        // A null holder or item leaves the chip as it was bound before.
        if (holder != null && item != null) {
            holder.mLuckTxt.setText(item.title);
            // Both branches set a background, so a recycled holder never keeps the previous item's
            // highlight.
            if (StringUtils.isEqual(selectedTitle, item.title)) {
                holder.mLuckTxt.setBackgroundResource(R.drawable.shape_luck_selected);
            } else {
                holder.mLuckTxt.setBackgroundResource(R.drawable.shape_luck_unselected);
            }
        }
    }

    class LuckHolder extends ItemViewHolder {

        TextView mLuckTxt;

        public LuckHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            ButterKnife.bind(this, itemView);
        }
    }
}
