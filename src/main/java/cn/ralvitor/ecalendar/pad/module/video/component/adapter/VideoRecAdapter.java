/*
 * Fills recommended-video cards, using one holder type for every item. bindVideoRecItem shows the
 * title and cover for posts, requests a play path only for the post at position 0 when its
 * play_url is blank, and empties the play container of every other post. Each bind then sets the
 * card size, giving posts coverWidth and a right gap and collapsing other items to zero width,
 * before attaching ad tracking info.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import base.util.log.Logger;

import org.json.JSONObject;

public class VideoRecAdapter extends BaseRecyclerAdapter<VideoBean> {
    /**
     * Used only for the play-path request of the card at position 0.
     */
    private VideoModel videoPathRequester = new VideoModel();

    private int coverWidth = 0;
    private int coverHeight = 0;

    public VideoRecAdapter(Context context) {
        super(context);
        // The width fits 2.5 cards into the screen minus an inset, and the height is 1.34 times
        // the width: with 1080 px and a 98 px inset, (1080 - 98) / 2.5 = 392.8, truncated to 392,
        // then 392 * 1.34 = 525.28, truncated to 525.
        coverWidth = (int) ((AppConfig.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.common_len_98px)) / 2.5f);
        coverHeight = (int) (coverWidth * 1.34f);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindVideoRecItem((VideoRecHolder) holder, getItems().get(i), i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoRecHolder(inflater.inflate(R.layout.item_view_video_rec_item, viewGroup, false), onItemClickListener);
    }

    private void bindVideoRecItem(final VideoRecHolder holder, final VideoBean bean, int position) {
        if (holder == null || bean == null) {
            return;
        }
        if (StringUtils.isEqual(bean.action_type, "post")) {
            holder.mVideoTitleTxt.setText(bean.title);
            if (position == 0) {
                holder.mVideoImg.setVisibility(View.VISIBLE);
                holder.mVideoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.mVideoImg.loadImage(bean.img_url, -1);
                if (StringUtils.isBlank(bean.play_url)) {
                    holder.requestVideoPath(bean);
                }
            } else {
                // Emptying the play container stops a recycled holder from showing views that were
                // added to it for another item.
                holder.mVideoPlayLayout.removeAllViews();
                holder.mVideoImg.setVisibility(View.VISIBLE);
                holder.mVideoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.mVideoImg.loadImage(bean.img_url, -1);
            }
        }
        try {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (StringUtils.isEqual(bean.action_type, "post")) {
                lp.width = coverWidth;
                lp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_6px);
            } else {
                // Zero width and no margin collapse non-post items so they take no horizontal
                // space, while the height stays coverHeight.
                lp.width = 0;
                lp.rightMargin = 0;
            }
            lp.height = coverHeight;
            holder.itemView.setLayoutParams(lp);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // A content_model whose text is not a JSON object makes the JSONObject constructor throw;
        // the tracking info then stays unset and the error is only logged.
        try {
            holder.mAdLayout.setAdInfo(bean.item_id, 60, 0);
            JSONObject position_content_model = new JSONObject();
            position_content_model.put("pos", "feed");
            holder.mAdLayout.setPosInfo("" + new JSONObject("" + bean.content_model), "", position_content_model.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Unlike the list holders, it does no sizing in its constructor; bindVideoRecItem sets the
     * layout params on every bind.
     */
    public class VideoRecHolder extends ItemViewHolder {
        public FrameLayout mVideoPlayLayout;
        public ImageView mVideoPlayImg;
        ETNetworkImageView mVideoImg;
        TextView mVideoTitleTxt;
        ETADLayout mAdLayout;

        public VideoRecHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 视频播放路径
         *
         * @param bean 视频Bean
         */
        public void requestVideoPath(VideoBean bean) {
            Logger.debug("Current video path is empty, so request new path now!");
            videoPathRequester.loadVideoPath(bean.post_id, new VideoRecPathCallback(this, bean));
        }
    }
}
