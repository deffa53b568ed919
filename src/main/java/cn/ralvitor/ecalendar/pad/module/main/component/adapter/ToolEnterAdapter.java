/*
 * Turns ToolEnterItem entries into image tiles that either open a built-in tool screen or show an
 * ad. Each holder sizes its image once at creation. Binding then loads a local drawable for type 0
 * or the ad icon for type 1, and attaches a click handler that launches the matching activity or
 * hands the ad to mAdLayout.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.calendar.cache.bean.ToolEnterItem;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.settings.skin.DiySkinActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

public class ToolEnterAdapter extends BaseRecyclerAdapter<ToolEnterItem> {

    class EnterHolder extends ItemViewHolder {

        ETADLayout mAdLayout;
        ETNetworkImageView mImageView;

        public EnterHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            ButterKnife.bind(this, itemView);
            try {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                // Three tiles across the screen minus 120px of spacing, at a 0.52 aspect ratio.
                // With screenWidth 1200 and the dimen at 120px, width = 1080 / 3 = 360 and height
                // = (int) 187.2 = 187.
                lp.width = (AppConfig.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.common_len_120px)) / 3;
                lp.height = (int) (lp.width * 0.52f);
                mImageView.setLayoutParams(lp);
            } catch (Exception e) {
                // A layout failure is logged, and the image keeps its inflated size.
                Logger.log(e.getMessage());
            }
        }
    }

    public ToolEnterAdapter(Context context) {
        super(context);
    }

    private void bindEnterItem(EnterHolder holder, ToolEnterItem item) {
        if (holder != null && item != null) {
            // Type 0 uses a bundled image, and type 1 needs an ad bean for its icon and ad info.
            // Any other type, or type 1 without a bean, leaves the image as the recycled holder
            // had it.
            if (item.getItemType() == 0) {
                holder.mImageView.setImageResource(item.getImageRes());
            } else if (item.getItemType() == 1 && item.getAdBean() != null) {
                holder.mImageView.loadImage(item.getAdBean().iconUrl, 0);
                holder.mAdLayout.setAdInfo(item.getAdBean().id, 2, item.getAdBean().isAnchor);
                holder.mAdLayout.setTongjiInfo("", 1 , 0);
            }
            // The listener is replaced on every bind, so it always acts on the item last bound to
            // this holder.
            holder.mImageView.setOnClickListener(v -> {
                if (item.getItemType() == 0) {
                    if (item.getItemType() == 0) {
                        // Tool type 1 opens UGCDataAddActivity with selectType 4, and type 2 opens
                        // DiySkinActivity with type 0. Other tool types do nothing.
                        if (1 == item.getToolType()) {
                            Intent intent = new Intent(context, UGCDataAddActivity.class);
                            intent.putExtra("selectType", 4);
                            context.startActivity(intent);
                        } else if (2 == item.getToolType()) {
                            Intent intent = new Intent(context, DiySkinActivity.class);
                            intent.putExtra("type", 0);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    // Non-tool items only jump when an ad bean is present.
                    if (item.getAdBean() != null) {
                        holder.mAdLayout.jumpToAd(item.getAdBean());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEnterItem((EnterHolder) holder, getItems().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EnterHolder(inflater.inflate(R.layout.item_tool_enter_view, parent, false), onItemClickListener);
    }
}
