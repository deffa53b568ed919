/*
 * Holds a feed item that shows a TTDrawFeedAd instead of a video. When the bean has no ad, bindAd
 * loads one through VideoAdLoader, and the loader's callback stores the ad on the bean and calls
 * bindDrawAd. bindDrawAd puts the ad's view into mVideoAdLayout, registers it for interaction and
 * fills the button, title and description texts. Because the ad stays cached on the bean,
 * clearAdView can empty the container and rebindAdIfNeeded can later restore it from that cache
 * without a new load.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.ad.video.VideoAdLoader;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoFeedAdapter;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoheart.HeartRelativeLayout;
import cn.ralvitor.padcalendar.R;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

/**
 * desc 视频广告 item
 */
public class VideoTtAdHolder extends VideoBaseHolder {

    VideoFeedAdapter videoAdapter;

    HeartRelativeLayout mHeartLayout;
    TextView mTitleTxt;
    public FrameLayout mVideoAdLayout;
    View mAdClickView;
    TextView mAdActionTxt;
    TextView mAdTitleTxt;
    View mVideoBottomView;
    ETNetworkImageView mAdIconImg;
    ImageView mAdTagImg;
    LinearLayout mVideoContentLayout;

    /**
     * Bottom padding from common_len_100px, applied only in the recommend tab.
     */
    private int bottomPadding;
    private VideoAdLoader adDataLoader;

    public VideoTtAdHolder(VideoFeedAdapter videoAdapter, View itemView, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        ButterKnife.bind(this, itemView);
        this.videoAdapter = videoAdapter;
        adDataLoader = new VideoAdLoader(context);
        bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.common_len_100px);
        // Padding is chosen once here from the tab mode and is not changed on later binds.
        if (null != videoAdapter && videoAdapter.isRecommendTab()) {
            mVideoContentLayout.setPadding(0, 0, 0, bottomPadding);
        } else {
            mVideoContentLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 清理已有的广告view
     */
    public void clearAdView(VideoTtAdHolder videoTtAdHolder, VideoBean videoBean) {
        // Views are removed only when the bean holds an ad, so that rebindAdIfNeeded can put them
        // back.
        if (null != videoTtAdHolder.mVideoAdLayout && null != videoBean.mDrawFeedAd) {
            videoTtAdHolder.mVideoAdLayout.removeAllViews();
        }
    }

    /**
     * 重新绑定广告view
     */
    public void bindDrawAd(TTDrawFeedAd ad) {
        if (null == ad) {
            return;
        }
        // Requires context to be an EFragmentActivity; any other context type throws
        // ClassCastException here.
        ad.setActivityForDownloadApp((EFragmentActivity) context);
        ad.setCanInterruptVideoPlay(true);
        ad.setPauseIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.video_icon_play), 60);
        // Clears the container first so a rebind never stacks a second ad view.
        mVideoAdLayout.removeAllViews();
        mVideoAdLayout.addView(ad.getAdView());
        mAdActionTxt.setText(ad.getButtonText());
        mAdIconImg.setImageResource(R.drawable.img_jinritoutiao);
        mAdTagImg.setVisibility(View.VISIBLE);
        // mAdClickView is registered as the ad's click view inside mVideoAdLayout, with a listener
        // that holds this holder.
        ad.registerViewForInteraction(mVideoAdLayout, mAdClickView, new TtAdInteractionListener(this));
        mTitleTxt.setText(ad.getDescription());
        mAdTitleTxt.setText(ad.getTitle());
    }

    public void bindAd(VideoTtAdHolder videoTtAdHolder, VideoBean videoBean, int position) {
        if (null == videoTtAdHolder || null == videoBean) {
            return;
        }
        // Double-tap is turned off for ad items.
        videoTtAdHolder.mHeartLayout.setEnableDoubleClick(false);
        //穿山甲广告
        if (null == videoBean.mDrawFeedAd) {
            // With no cached ad, the source is set to toutiao with a fixed slot id, and a blank
            // slot id is filled the same way before loading.
            if (!StringUtils.isEqual(videoBean.gdt_sdk, "toutiao")) {
                videoBean.gdt_sdk = "toutiao";
                videoBean.draw_ad_id = "YOUR_DRAW_AD_SLOT_ID";
                videoTtAdHolder.mVideoAdLayout.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isBlank(videoBean.draw_ad_id)) {
                videoBean.draw_ad_id = "YOUR_DRAW_AD_SLOT_ID";
            }
            // The listener captures this bean and holder; the loaded ad is cached on the bean
            // before it is bound.
            adDataLoader.setDrawListener(ad -> {
                videoBean.mDrawFeedAd = ad;
                videoTtAdHolder.bindDrawAd(videoBean.mDrawFeedAd);
            });
            adDataLoader.loadDrawAd(videoBean.draw_ad_id);
        }
        videoTtAdHolder.mAdActionTxt.setVisibility(View.VISIBLE);
        videoTtAdHolder.mAdTitleTxt.setVisibility(View.VISIBLE);
        videoTtAdHolder.mVideoBottomView.setVisibility(View.VISIBLE);
    }

    /**
     * 判断是否需要重新绑定广告view
     * 如果mVideoAdLayout可见，并且mVideoAdLayout的子view为空，则需要重新绑定
     */
    public void rebindAdIfNeeded(VideoTtAdHolder videoTtAdHolder, VideoBean videoBean) {
        // Rebinds only when the container is visible, the bean has a cached ad and the container
        // has no child, as after clearAdView.
        if (null != videoTtAdHolder.mVideoAdLayout && videoTtAdHolder.mVideoAdLayout.getVisibility() == View.VISIBLE &&
                null != videoBean.mDrawFeedAd && null == videoTtAdHolder.mVideoAdLayout.getChildAt(0)) {
            videoTtAdHolder.bindDrawAd(videoBean.mDrawFeedAd);
        }
    }
}
