/*
 * Feeds a RecyclerView of video posts mixed with feed ads, choosing one of two holder layouts per
 * item. getItemViewType marks items whose action_type is "post" as type 1 and all others as type
 * 2; onCreateViewHolder inflates the matching layout and onBindViewHolder routes to bindVideoItem
 * or bindAdItem by the same test. Ad rows are filled asynchronously, either by a KuaiMa loader or
 * through the shared AdLoaderManager for Toutiao, and the loaded Toutiao data is stored back on
 * the VideoBean. Holders size themselves from coverHeight, which the constructor computes before
 * any holder exists, and video holders fetch a missing play URL through the adapter's VideoModel.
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

import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdLoader;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.component.widget.ThrottledClickListener;
import cn.ralvitor.ecalendar.pad.common.util2.NumberFormatUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoaderManager;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ToutiaoAdData;
import cn.ralvitor.padcalendar.R;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.List;

import base.util.log.Logger;

import org.json.JSONObject;

public class VideoListAdapter extends BaseRecyclerAdapter<VideoBean> {
    /**
     * Shared by every VideoListHolder to request play paths for posts that arrive without one.
     */
    private VideoModel videoPathRequester = new VideoModel();
    /**
     * Obtained in the constructor from the hosting activity; bindTiaoAd sends each Toutiao ad
     * request through it.
     */
    private AdLoaderManager adManager;
    /**
     * Target of ItemClickListener clicks; while it is null, clicks on rows are ignored.
     */
    private OnItemClickListener clickListener;

    /**
     * Row height applied by both holder constructors.
     */
    private int coverHeight = 0;

    public VideoListAdapter(Context activity) {
        super(activity);
        // Cover height is 80% of the screen width minus an inset: with a 1080 px screen and a 66
        // px inset, (1080 - 66) * 0.8 = 811.2, truncated to 811.
        coverHeight =
                (int) ((AppConfig.screenWidth - activity.getResources().getDimensionPixelSize(R.dimen.common_len_66px)) * 0.80f);
        // The cast means the adapter must be built with an EFragmentActivity; any other Context
        // fails here with ClassCastException.
        adManager = AdLoaderManager.getInstance((EFragmentActivity) activity);
    }

    @Override public int getItemViewType(int position) {
        // A null list or a position past its end falls through to the video type.
        if (getItems() != null && position < getItems().size()) {
            VideoBean bean = getItems().get(position);
            if (StringUtils.isEqual(bean.action_type, "post")) {//视频
                return 1;
            } else {//信息流广告
                return 2;
            }
        }
        return 1;
    }

    /**
     * The holder cast relies on onCreateViewHolder having used the same view-type value, so a type
     * 2 position gets a VideoAdHolder.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (getItemViewType(i) == 2) {
            bindAdItem((VideoAdHolder) holder, getItems().get(i), i);
        } else {
            bindVideoItem((VideoListHolder) holder, getItems().get(i), i);
        }
    }

    /**
     * i is the view type from getItemViewType; everything other than 2 gets the video layout.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 2) {
            return new VideoAdHolder(inflater.inflate(R.layout.item_video_list_ad_view, viewGroup, false), onItemClickListener);
        }
        return new VideoListHolder(inflater.inflate(R.layout.item_video_list_view, viewGroup, false), onItemClickListener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Throttled click handler that forwards the position captured at bind time; clickListener is
     * read at click time, so a listener set after binding still receives the click.
     */
    class ItemClickListener extends ThrottledClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override protected void onSingleClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Fills a post row: counts, cover, title and click handler, then ad tracking info and the top
     * margin.
     */
    private void bindVideoItem(final VideoListHolder holder, final VideoBean bean, int position) {
        if (holder == null || bean == null) {
            return;
        }
        if (bean.stats != null) {
            holder.mPlayTxt.setText(formatCount(bean.stats.click));
            holder.mPraiseTxt
                    .setText(context.getResources().getString(R.string.video_like_count_title, formatCount(bean.stats.praise)));
        }
        if (StringUtils.isEqual(bean.action_type, "post")) {
            holder.mVideoCoverImg.loadImage(bean.img_url, -1);
            holder.mTitleTxt.setText(bean.title);
            holder.mAdDownloadImg.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new ItemClickListener(position));
            // A blank play_url triggers an asynchronous path lookup through the holder.
            if (StringUtils.isBlank(bean.play_url)) {
                holder.requestVideoPath(bean);
            }
        }
        // The JSONObject constructor throws when content_model's text is not a JSON object (a null
        // model becomes the text "null"); the catch then also skips the margin update below.
        try {
            holder.mAdLayout.setAdInfo(bean.item_id, 60, 0);
            JSONObject position_content_model = new JSONObject();
            position_content_model.put("pos", "toutiao");
            holder.mAdLayout.setPosInfo("" + new JSONObject("" + bean.content_model), "", position_content_model.toString());
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The first two positions get the larger top margin; every later row gets the smaller
            // one.
            if (position == 0 || position == 1) {
                lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
            } else {
                lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_3px);
            }
            holder.itemView.setLayoutParams(lp);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void bindAdItem(VideoAdHolder holder, VideoBean bean, int position) {
        if (holder == null || bean == null) {
            return;
        }
        // Recorded first so that ad callbacks finishing after the holder is recycled can tell it
        // now shows another bean.
        holder.mBoundBean = bean;
        if (bean.stats != null) {
            holder.mPlayTxt.setText(formatCount(bean.stats.click));
            holder.mPraiseTxt
                    .setText(context.getResources().getString(R.string.video_like_count_title, formatCount(bean.stats.praise)));
        }
        if (StringUtils.isEqual(bean.action_type, "post")) {
            holder.mCoverImg.loadImage(bean.img_url, -1);
            holder.mTitleTxt.setText(bean.title);
            holder.mAdDownloadImg.setVisibility(View.GONE);
            holder.mAdIconImg.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new ItemClickListener(position));
        } else {
            // Cached KuaiMa data is bound at once and the method returns, skipping the tracking
            // and margin setup below; otherwise a blank ad_id gets a default and the load runs
            // asynchronously with VideoAdCallback.
            if (StringUtils.isEqual("kuaima", bean.gdt_sdk)) {
                if (bean.mETKuaiMaAdData != null) {
                    bindKuaiMaAd(holder, bean.mETKuaiMaAdData);
                    return;
                } else {
                    if (StringUtils.isBlank(bean.ad_id)) {
                        bean.ad_id = "2000000333";
                    }
                    new KuaiMaAdLoader((EFragmentActivity) context, "kuaima", bean.ad_id,
                            new VideoAdCallback(this, bean, holder, position)).load();
                }
            } else {
                // Every ad whose gdt_sdk is not "kuaima" goes through the Toutiao path.
                bindTiaoAd(holder, bean);
            }
        }
        try {
            holder.mAdLayout.setAdInfo(bean.item_id, 60, 0);
            JSONObject position_content_model = new JSONObject();
            position_content_model.put("pos", "toutiao");
            holder.mAdLayout.setPosInfo("" + new JSONObject("" + bean.content_model), "", position_content_model.toString());
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position == 0 || position == 1) {
                lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
            } else {
                lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_3px);
            }
            holder.itemView.setLayoutParams(lp);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Requests a Toutiao feed ad for the bean and fills the holder when it arrives. An ad_id
     * belonging to another SDK, or a blank one, is replaced with the fixed Toutiao id, and the
     * previously stored mTiaoAdsBean is passed along with the request.
     */
    void bindTiaoAd(VideoAdHolder holder, VideoBean adsBean) {
        if (!StringUtils.isEqual(adsBean.gdt_sdk, "toutiao")) {
            adsBean.ad_id = "900564302";
        }
        if (StringUtils.isBlank(adsBean.ad_id)) {
            adsBean.ad_id = "900564302";
        }
        adManager.requestAd(adsBean.mTiaoAdsBean, (source, type, data) -> {
            if (data == null) return;
            try {
                adsBean.mTiaoAdsBean = (ToutiaoAdData) data;
                // The result is stored on the bean even when the holder has been recycled, so the
                // next request for this bean receives it; only the view update is skipped.
                if (holder.mBoundBean != adsBean) return;
                TTFeedAd ad = data.getTouTiaoAd();
                // getCoverUrl may return null when the ad has no usable image.
                holder.mCoverImg.loadImage(getCoverUrl(ad), -1);
                holder.mTitleTxt.setText(ad.getTitle());
                holder.mAdIconImg.setVisibility(View.VISIBLE);
                holder.mAdIconImg.setImageResource(R.drawable.img_jinritoutiao);
                // The download badge is shown only when isAPP reports an app ad.
                holder.mAdDownloadImg.setVisibility(adsBean.mTiaoAdsBean.isAPP() ? View.VISIBLE : View.GONE);
                // Exposure is reported only after the views were filled for the matching holder.
                adsBean.mTiaoAdsBean.onExposured(holder.itemView);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }, "toutiao", adsBean.sdk_type, adsBean.ad_id, 0);
    }

    /**
     * Fills an ad row from loaded KuaiMa data, hiding the icon when iconUrl is blank and reporting
     * exposure after the views are set. A failure is only logged and can leave the row partly
     * filled.
     */
    void bindKuaiMaAd(VideoAdHolder holder, KuaiMaAdData adsBean) {
        try {
            holder.mAdDownloadImg.setVisibility(View.GONE);
            if (StringUtils.isBlank(adsBean.iconUrl)) {
                holder.mAdIconImg.setVisibility(View.GONE);
            } else {
                holder.mAdIconImg.setVisibility(View.VISIBLE);
                holder.mAdIconImg.loadImage(adsBean.iconUrl, -1);
            }
            holder.mCoverImg.loadImage(adsBean.imgUrl, -1);
            holder.mTitleTxt.setText(adsBean.title);
            adsBean.reportExposure();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Counts up to 9999 are shown as plain digits (9999 gives "9999"); from 10000 on, the number
     * goes through NumberFormatUtils.formatWanDecimal and into the video_count_title string.
     */
    private String formatCount(long count) {
        if (count > 9999) {
            return context.getResources().getString(R.string.video_count_title, NumberFormatUtils.formatWanDecimal(count));
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Common parent of both row holders, adding nothing to ItemViewHolder.
     */
    public class BaseHolder extends ItemViewHolder {
        public BaseHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
            super(itemView, listener);
        }
    }

    /**
     * Non-static so it can read coverHeight and videoPathRequester from the adapter.
     */
    public class VideoListHolder extends BaseHolder {
        public FrameLayout mVideoPlayLayout;
        ETNetworkImageView mVideoCoverImg;
        TextView mTitleTxt;
        TextView mPlayTxt;
        TextView mPraiseTxt;
        ImageView mAdDownloadImg;
        ETADLayout mAdLayout;

        public VideoListHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
            super(itemView, listener);
            // Fields are null until ButterKnife binds them, so the sizing below must come after
            // this call.
            ButterKnife.bind(this, itemView);
            try {
                // The view was inflated against the RecyclerView parent, so it carries
                // RecyclerView.LayoutParams; if the cast fails, the error is only logged and the
                // row keeps its inflated size.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();

                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = coverHeight;

                mVideoCoverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        /**
         * 视频播放路径
         *
         * @param bean 视频Bean
         */
        public void requestVideoPath(VideoBean bean) {
            Logger.debug("Current video path is empty, so request new path now!");
            // The callback receives both this holder and the bean.
            videoPathRequester.loadVideoPath(bean.post_id, new VideoListPathCallback(this, bean));
        }
    }

    /**
     * Besides its views, it keeps the bean last bound so that asynchronous ad results can be
     * checked against it.
     */
    public class VideoAdHolder extends BaseHolder {
        ETNetworkImageView mCoverImg;
        TextView mTitleTxt;
        TextView mPlayTxt;
        TextView mPraiseTxt;
        ImageView mAdDownloadImg;
        ETADLayout mAdLayout;
        ETNetworkImageView mAdIconImg;
        /**
         * Set at the start of bindAdItem and compared by reference when a Toutiao ad result
         * arrives.
         */
        VideoBean mBoundBean;

        public VideoAdHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
            try {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();

                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = coverHeight;

                mCoverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Takes the ad's first listed image, or the video cover for image mode 5, and returns null
     * when the ad or the chosen image is missing or the list is empty.
     */
    private String getCoverUrl(TTFeedAd ad) {
        if (ad != null) {
            // image mode 5 is a video ad, which only offers a cover image
            if (ad.getImageMode() != 5) {
                List<TTImage> images = ad.getImageList();
                if (images != null && images.size() > 0) {
                    return images.get(0).getImageUrl();
                }
            } else {
                TTImage image = ad.getVideoCoverImage();
                if (image != null) {
                    return image.getImageUrl();
                }
            }
        }
        return null;
    }

    /**
     * Receives the clicked row view and the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
