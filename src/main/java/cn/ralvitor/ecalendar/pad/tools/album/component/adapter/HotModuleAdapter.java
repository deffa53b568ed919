/*
 * Feeds ModuleBean items into a RecyclerView. onCreateViewHolder inflates item_album_hot_module,
 * and onBindViewHolder fetches the bean at the position and hands it to bindHolder, which loads
 * the cover and sets the name.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

/**
 * Shows a module's cover and name. The base class's onItemClickListener is passed to each holder as its
 * item click listener.
 */
public class HotModuleAdapter extends BaseRecyclerAdapter<ModuleBean> {
    public HotModuleAdapter(Context context) {
        super(context);
    }

    private void bindHolder(HotModuleHolder holder, ModuleBean bean, int position) {
        // A null bean returns early, so a recycled holder keeps the image and text of its previous
        // item.
        if (holder == null || bean == null) return;
        holder.mHotModuleImg.loadImage(bean.getCover(),R.drawable.shape_album_picture_add);
        holder.mHotModuleTxt.setText(bean.getName());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a HotModuleHolder.
        bindHolder((HotModuleHolder) holder, getItems().get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotModuleHolder(inflater.inflate(R.layout.item_album_hot_module, parent, false), onItemClickListener);
    }

    class HotModuleHolder extends ItemViewHolder {
        ETNetworkImageView mHotModuleImg;
        TextView mHotModuleTxt;

        /**
         * ButterKnife.bind fills mHotModuleImg and mHotModuleTxt by id, so both must exist in the
         * inflated layout before bindHolder uses them.
         */
        public HotModuleHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            ButterKnife.bind(this, itemView);
        }
    }
}
