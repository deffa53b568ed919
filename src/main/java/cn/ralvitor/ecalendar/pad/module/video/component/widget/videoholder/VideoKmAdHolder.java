/*
 * Binds one ad row of the video feed and drives its player. bindData picks the ad source: a kuaima
 * ad cached on the VideoBean goes to showKmAd, a cached toutiao draw ad goes to showTtAd, and with
 * neither a KuaiMaAdLoader request is started whose callback is given this holder. showKmAd shows
 * the ad in the row's VideoPlayView and wires the click and replay listeners, while bindDrawAd
 * puts the SDK's own ad view into mVideoAdLayout with the player hidden. startPlay, stopPlay,
 * pauseIfPlaying and resumePlay act only on the VideoPlayView.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdLoader;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.ad.video.VideoAdLoader;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoFeedAdapter;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoheart.HeartRelativeLayout;
import cn.ralvitor.ecalendar.pad.module.video.ui.VideoPlayFragment;
import cn.ralvitor.padcalendar.R;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

/**
 * Video feed ad item: a kuaima video ad with its info bar and end card, or, when kuaima has no ad,
 * a toutiao draw ad in the ad container.
 */
public class VideoKmAdHolder extends VideoBaseHolder {
    VideoFeedAdapter videoAdapter;
    public VideoPlayView mVideoView;
    FrameLayout mVideoAdLayout;
    HeartRelativeLayout mHeartLayout;
    View mAdClickView;
    TextView mTitleTxt;
    TextView mAdActionTxt;
    TextView mAdTitleTxt;
    View mVideoBottomView;
    ETNetworkImageView mAdIconImg;
    ImageView mAdTagImg;
    ETNetworkImageView mVideoCompleteLogoImg;
    TextView mVideoCompleteTitleTxt;
    TextView mVideoCompleteDescTxt;
    TextView mVideoCompleteActionTxt;
    TextView mVideoCompletePlayTxt;
    LinearLayout mVideoCompleteLayout;
    LinearLayout mVideoAdInfoLayout;
    private final VideoAdLoader adDataLoader;

    public VideoKmAdHolder(VideoFeedAdapter videoAdapter, View itemView, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        ButterKnife.bind(this, itemView);
        this.videoAdapter = videoAdapter;
        adDataLoader = new VideoAdLoader(context);
    }

    /** Shows the cached ad of the bean, or asks kuaima for one, with toutiao as the fallback. */
    public void bindData(VideoKmAdHolder holder, VideoBean videoBean, int position) {
        if (null == holder || null == videoBean) {
            return;
        }
        // Ad rows handle taps as single taps only, and a recycled row is reset to show the info
        // bar rather than an end card left from a previous ad.
        holder.mHeartLayout.setEnableDoubleClick(false);
        holder.mVideoCompleteLayout.setVisibility(View.GONE);
        holder.mVideoAdInfoLayout.setVisibility(View.VISIBLE);
        // The contains check keeps the holder in the adapter's kuaima holder list at most once,
        // however often the row is rebound.
        if (null != videoAdapter && !videoAdapter.getKmAdHolders().contains(holder)) {
            videoAdapter.getKmAdHolders().add(holder);
        }
        if (null != videoBean.mETKuaiMaAdData) {
            showKmAd(holder, videoBean);
        } else if (null != videoBean.mDrawFeedAd) {
            showTtAd(holder, videoBean);
        } else {
            // The cast needs context to be an Activity; the request is made with the bean's
            // sdk_type and ad_id.
            new KuaiMaAdLoader((Activity) context, videoBean.sdk_type, videoBean.ad_id,
                    new KuaiMaAdLoadCallback(this, videoBean, holder)).load();
        }
    }

    /** An ad item has no counters, so any change of its row shows the ad again. */
    public void bindPartialUpdate(VideoKmAdHolder holder, VideoBean videoBean, int position, int listChangeType) {
        bindData(holder, videoBean, position);
    }

    void showKmAd(VideoKmAdHolder holder, VideoBean videoBean) {
        KuaiMaAdData ad = videoBean.mETKuaiMaAdData;
        // Clearing and hiding mVideoAdLayout removes any toutiao view a recycled row still holds,
        // since both ad kinds share the row.
        holder.mVideoAdLayout.removeAllViews();
        holder.mVideoAdLayout.setVisibility(View.GONE);
        holder.mVideoView.setVisibility(View.VISIBLE);
        holder.mVideoView.setCoverImage(ad.imgUrl, ImageView.ScaleType.CENTER_CROP, true);
        holder.mTitleTxt.setText(ad.desc);
        holder.mAdTitleTxt.setText(ad.title);
        holder.mAdActionTxt.setText(ad.buttonText);
        holder.mAdActionTxt.setVisibility(View.VISIBLE);
        holder.mAdIconImg.loadImage(ad.iconUrl, R.drawable.blank);
        holder.mAdTagImg.setVisibility(View.VISIBLE);
        holder.mVideoBottomView.setVisibility(View.VISIBLE);
        holder.mVideoCompleteLogoImg.loadImage(ad.iconUrl, R.drawable.blank);
        holder.mVideoCompleteTitleTxt.setText(ad.title);
        holder.mVideoCompleteDescTxt.setText(ad.desc);
        holder.mVideoCompleteActionTxt.setText(ad.buttonText);
        // Each clickable part gets its own listener type built from the same ad and actionType;
        // the end card's play text replays the video.
        holder.mAdClickView.setOnClickListener(new KmAdClickNoToggleListener(this, ad, ad.actionType, holder));
        holder.mVideoAdInfoLayout.setOnClickListener(new KmAdClickDownloadListener(this, ad, ad.actionType, holder));
        holder.mAdActionTxt.setOnClickListener(new KmAdClickToggleListener(this, ad, ad.actionType, holder));
        holder.mVideoCompleteActionTxt.setOnClickListener(new KmAdClickToggleDownloadListener(this, ad, ad.actionType, holder));
        holder.mVideoCompletePlayTxt.setOnClickListener(new VideoReplayClickListener(this, holder));
        holder.mVideoView.setVideoPlayListener(new KmAdVideoListener(this, ad, holder));
        // Called on every bind, so rebinding a row reports the show again.
        ad.reportShow(true, 0);
    }

    void showTtAd(VideoKmAdHolder holder, VideoBean videoBean) {
        // The player is stopped before it is hidden, so a kuaima video from a recycled row does
        // not keep playing behind the draw ad.
        holder.mVideoView.stopPlay();
        holder.mVideoView.setVisibility(View.GONE);
        holder.mVideoAdLayout.setVisibility(View.VISIBLE);
        if (null != videoBean.mDrawFeedAd) {
            bindDrawAd(holder, videoBean.mDrawFeedAd);
            return;
        }
        // The loaded ad is stored on the bean first, so a later bind of the same bean takes the
        // cached branch above instead of loading again.
        adDataLoader.setDrawListener(ad -> {
            videoBean.mDrawFeedAd = ad;
            bindDrawAd(holder, ad);
        });
        adDataLoader.loadDrawAd(videoBean.draw_ad_id);
    }

    private void bindDrawAd(VideoKmAdHolder holder, TTDrawFeedAd ad) {
        // A null ad leaves the row as it is, with the player already hidden.
        if (null == ad) {
            return;
        }
        // Needs context to be an EFragmentActivity; the icon set below is a fixed toutiao image
        // rather than one taken from the ad.
        ad.setActivityForDownloadApp((EFragmentActivity) context);
        ad.setCanInterruptVideoPlay(true);
        ad.setPauseIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.video_icon_play), 60);
        // Removing old views first leaves a single ad view in the container before the SDK
        // registers it, together with mAdClickView, for clicks.
        holder.mVideoAdLayout.removeAllViews();
        holder.mVideoAdLayout.addView(ad.getAdView());
        holder.mAdActionTxt.setText(ad.getButtonText());
        holder.mAdActionTxt.setVisibility(View.VISIBLE);
        holder.mAdIconImg.setImageResource(R.drawable.img_jinritoutiao);
        holder.mAdTagImg.setVisibility(View.VISIBLE);
        ad.registerViewForInteraction(holder.mVideoAdLayout, holder.mAdClickView, new KmAdInteractionListener(this));
        holder.mTitleTxt.setText(ad.getDescription());
        holder.mAdTitleTxt.setText(ad.getTitle());
    }

    public void startPlay(VideoKmAdHolder holder, VideoBean videoBean, VideoPlayFragment.PlayerCallback playerCallback) {
        holder.mVideoView.setStateListener(playerCallback);
        // Only a kuaima ad plays here, and only if the player has not started yet, so exposure is
        // reported once per start rather than on every call; the state listener is set in either
        // case.
        if (null != videoBean.mETKuaiMaAdData && !holder.mVideoView.isStarted()) {
            holder.mVideoView.startPlay();
            videoBean.mETKuaiMaAdData.reportExposure();
        }
    }

    public void stopPlay(VideoKmAdHolder holder, VideoBean videoBean) {
        holder.mVideoView.stopPlay();
    }

    /** Returns whether a playing video was paused. */
    public boolean pauseIfPlaying(VideoKmAdHolder holder) {
        if (holder.mVideoView.isPlaying()) {
            holder.mVideoView.pausePlay();
            return true;
        }
        return false;
    }

    public void resumePlay(VideoKmAdHolder holder) {
        // Restarts the player without the exposure report that startPlay makes.
        holder.mVideoView.startPlay();
    }
}
