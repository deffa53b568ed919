/*
 * Shows collected videos in a RecyclerView as cover images with a formatted praise count. The
 * constructor computes one cover height from the screen width, and each CollectHolder applies it
 * when it is created. onBindViewHolder fills the views for a position and sets its top margin.
 * Item clicks go through the listener inherited from BaseRecyclerAdapter, which is handed to every
 * holder.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.util2.NumberFormatUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;
import base.util.log.Logger;

public class VideoCollectAdapter extends BaseRecyclerAdapter<VideoBean> {

    private int coverHeight;

    public VideoCollectAdapter(Context context) {
        super(context);
        // Worked example: with a screen width of 1080 px and the dimension resolving to 72 px,
        // (1080 - 72) * 0.44 = 443.52, which the cast truncates to 443 px.
        coverHeight =  (int) ((AppConfig.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.common_len_72px)) * 0.44f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inherited onItemClickListener is passed in as the holder's item-click listener.
        return new CollectHolder(inflater.inflate(R.layout.item_video_collect, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
        CollectHolder holder = (CollectHolder) h;
        VideoBean bean = getItems().get(pos);
        bindHolder(holder, bean, pos);
    }

    private void bindHolder(CollectHolder holder, VideoBean bean, int pos) {
        if(holder == null || bean == null) return;
        // The praise count is shortened by formatCount before it is placed into
        // video_like_count_title.
        holder.mVideoPraiseTxt.setText(context.getResources().getString(R.string.video_like_count_title, formatCount(bean.stats.praise)));
        holder.mVideoCoverImg.loadImage(bean.img_url, -1);
        try {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The first three positions get the larger top margin and all others get the smaller
            // one. Both branches run on every bind because a recycled item view keeps the margin
            // of its previous position.
            if(pos == 0 || pos == 1 || pos == 2) {
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
            } else {
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_3px);
            }
            holder.itemView.setLayoutParams(params);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private String formatCount(long count) {
        // Counts above 9999 go through formatWanDecimal inside video_count_title: 9999 prints as
        // "9999", while 10000 takes the formatted branch.
        if(count > 9999) return context.getResources().getString(R.string.video_count_title, NumberFormatUtils.formatWanDecimal(count));
        return String.valueOf(count);
    }

    /**
     * The class is non-static so that it can read the adapter's coverHeight.
     */
    class CollectHolder extends ItemViewHolder {
        ETNetworkImageView mVideoCoverImg;
        TextView mVideoPraiseTxt;

        public CollectHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
            try {
                // Width and height are changed on the params object the view already holds, which
                // gives every item the same height computed in the constructor; a failed cast
                // skips this step and the scale type as well.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = coverHeight;
                mVideoCoverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }
}
