/*
 * Binds one feed video item to its player view, title, praise, comment and share controls and a
 * rolling hot-comment strip, and forwards taps to the listener exposed by the owning
 * VideoFeedAdapter. bindData fills the views and registers the holder in the adapter's play-holder
 * list. bindStateListener then attaches the player callback and starts playback unless the tag
 * saved by saveVideoTag shows the same video already started, while pauseIfPlaying and resumePlay
 * pause or restart it. When the play URL is blank or the player reports an error, a new path is
 * requested through VideoModel, and the requesting flag keeps repeated errors to one request per
 * bind. Hot comments come from the bean's cached list or from a first-page load through the same
 * model.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoHotCommentBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.customviews.verticalbanner.RollingLayout;
import cn.ralvitor.ecalendar.pad.common.util2.NumberFormatUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.RollingCommentAdapter;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoFeedAdapter;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoheart.HeartRelativeLayout;
import cn.ralvitor.ecalendar.pad.module.video.ui.VideoPlayFragment;
import cn.ralvitor.padcalendar.R;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import base.util.log.Logger;

/**
 * desc 视频item
 */
public class VideoPlayHolder extends VideoBaseHolder implements VideoPlayView.PlayErrorListener {
    public VideoPlayView mVideoView;
    public RollingLayout mRollingLayout;
    HeartRelativeLayout mHeartLayout;
    TextView mTitleTxt;
    public ImageView mPraiseImg;
    RelativeLayout mVideoPraiseLayout;
    TextView mPraiseTxt;
    public LottieAnimationView mPraiseAnimView;
    TextView mCommentTxt;
    TextView mShareTxt;
    TextView mAdActionTxt;
    View mVideoBottomView;
    LinearLayout mOperateLayout;
    LinearLayout mVideoContentLayout;
    /**
     * Owning adapter; it supplies the item list, the action listener, the tab mode and the shared
     * list of play holders. It may be null, so each use checks it first.
     */
    VideoFeedAdapter videoAdapter;
    /**
     * Loads play paths and hot comments for this holder, and is released by releasePlayer.
     */
    private VideoModel dataManager;
    /**
     * Set once a path request starts after a play error so that further errors send no more
     * requests; bindData resets it to false for each new item.
     */
    private boolean requesting;
    /**
     * Bottom padding in pixels from the common_len_100px dimension, given to the content layout
     * unless the item is a diversion video outside the recommend tab.
     */
    private int bottomPadding;
    /**
     * Replaced by a new adapter each time showHotComments receives a non-empty list.
     */
    private RollingCommentAdapter commentAdapter;



    public VideoPlayHolder(VideoFeedAdapter videoAdapter, View itemView, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        // Fields must be bound before the lines below, which call methods on mRollingLayout and
        // mVideoView.
        ButterKnife.bind(this, itemView);
        this.videoAdapter = videoAdapter;
        dataManager = new VideoModel();
        // context comes from the base holder and is also used for strings and the count format in
        // bindData and formatCount.
        bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.common_len_100px);
        mRollingLayout.setAutoStart(true);
        commentAdapter = new RollingCommentAdapter(context, new ArrayList<VideoHotCommentBean>());
        // Routes player errors to onPlayError below.
        mVideoView.setPlayErrorListener(this);
        requesting = false;
    }

    /**
     * 上报视频曝光统计
     */
    private void reportView() {
        StatisticsUtil.report("view", -101L, 60, 0, "", "");
    }

    /**
     * 数据源地址为空时，重新请求播放地址
     */
    public void requestPlayPath(VideoBean videoBean) {
        Logger.d("Current video path is empty, so request new path now!");
        // The post id selects the video; the callback receives this holder and the bean.
        dataManager.loadVideoPath(videoBean.post_id, new VideoPathCallback(this, videoBean));
    }

    @Override
    public void onPlayError() {
        // Acts only when no request is pending and the adapter position lies inside the item list;
        // getAdapterPosition returns a negative value while the holder has no position, so both
        // bounds are checked before get.
        if (!requesting && null != videoAdapter && getAdapterPosition() >= 0 &&
                getAdapterPosition() < videoAdapter.getItems().size()) {
            requesting = true;
            VideoBean videoBean = videoAdapter.getItems().get(getAdapterPosition());
            requestPlayPath(videoBean);
        }
    }

    public void releasePlayer() {
        if (null != dataManager) {
            dataManager.release();
            dataManager.release();
        }
    }

    /**
     * 绑定数据
     */
    public void bindData(VideoPlayHolder videoPlayHolder, final VideoBean videoBean, int position) {
        // Works on the passed holder's views, but uses this holder's context, adapter, padding and
        // diversion click listener.
        if (null == videoPlayHolder || null == videoBean) {
            return;
        }
        // Only beans whose action_type is post are bound; any other type leaves the views as a
        // previous bind left them.
        if (!StringUtils.isEqual(videoBean.action_type, "post")) {
            return;
        }
        // Clears the error guard so a play error on the newly bound item can trigger its own path
        // request.
        videoPlayHolder.setRequesting(false);
        // A blank play_url starts an asynchronous path request instead of setting a source.
        if (StringUtils.isBlank(videoBean.play_url)) {
            videoPlayHolder.requestPlayPath(videoBean);
        } else {
            videoPlayHolder.mVideoView.setVideoPath(videoBean.play_url);
        }
        videoPlayHolder.mVideoView.setRepeatMode(2);
        videoPlayHolder.mHeartLayout.setEnableDoubleClick(true);
        videoPlayHolder.mTitleTxt.setText(videoBean.title);
        // A count above zero is shown through formatCount and zero or less shows the label; with
        // no stats both labels are shown and the praise icon keeps its previous image.
        if (null != videoBean.stats) {
            if (videoBean.stats.praise > 0) {
                videoPlayHolder.mPraiseTxt.setText(formatCount(videoBean.stats.praise));
            } else {
                videoPlayHolder.mPraiseTxt.setText(context.getResources().getString(R.string.video_like_title));
            }
            if (videoBean.stats.comment > 0) {
                videoPlayHolder.mCommentTxt.setText(formatCount(videoBean.stats.comment));
            } else {
                videoPlayHolder.mCommentTxt.setText(context.getResources().getString(R.string.comment));
            }
            videoPlayHolder.mPraiseImg.setImageResource(videoBean.stats.hasPraised() ? R.drawable.video_icon_like_selected : R.drawable.video_icon_like_default);
        } else {
            videoPlayHolder.mPraiseTxt.setText(context.getResources().getString(R.string.video_like_title));
            videoPlayHolder.mCommentTxt.setText(context.getResources().getString(R.string.comment));
        }
        // Direction V crops both video and cover to fill the view; any other value fits them
        // inside it.
        if (StringUtils.isEqual(videoBean.direction, "V")) {
            videoPlayHolder.mVideoView.setScaleType(video.movieous.droid.player.core.video.scale.ScaleType.CENTER_CROP);
            videoPlayHolder.mVideoView.setCoverImage(videoBean.img_url, ImageView.ScaleType.CENTER_CROP, true);
        } else {
            videoPlayHolder.mVideoView.setScaleType(video.movieous.droid.player.core.video.scale.ScaleType.FIT_CENTER);
            videoPlayHolder.mVideoView.setCoverImage(videoBean.img_url, ImageView.ScaleType.FIT_CENTER, true);
        }
        // Diversion videos hide the progress bar and show an action button; the bottom padding set
        // here is set again further down.
        if (videoBean.isDiversionVideo()) {
            videoPlayHolder.mVideoView.setHideProgress(true);
            videoPlayHolder.mAdActionTxt.setVisibility(View.VISIBLE);
            videoPlayHolder.mAdActionTxt.setText(videoBean.diversion.title);
            videoPlayHolder.mAdActionTxt.setOnClickListener(new VideoDiversionClickListener(this, videoBean));
            videoPlayHolder.mVideoContentLayout.setPadding(0,0,0,0);
        } else {
            videoPlayHolder.mVideoView.setHideProgress(false);
            videoPlayHolder.mAdActionTxt.setVisibility(View.GONE);
        }
        // Adds the holder to the adapter's shared list at most once, since one holder is bound to
        // many items as it is recycled.
        if (null != videoAdapter && null != videoAdapter.getPlayHolders() && !videoAdapter.getPlayHolders().contains(videoPlayHolder)) {
            videoAdapter.getPlayHolders().add(videoPlayHolder);
        }
        // In the recommend tab every item gets bottomPadding; in other tabs diversion items get
        // none.
        if (null != videoAdapter && videoAdapter.isRecommendTab()) {
            videoPlayHolder.mVideoContentLayout.setPadding(0, 0, 0, bottomPadding);
        } else {
            videoPlayHolder.mVideoContentLayout.setPadding(0, 0, 0, videoBean.isDiversionVideo() ? 0 : bottomPadding);
        }
        // Resets visibility and padding the holder may carry from an earlier item, then installs
        // new listeners that capture this bean.
        videoPlayHolder.mPraiseTxt.setVisibility(View.VISIBLE);
        videoPlayHolder.mPraiseImg.setVisibility(View.VISIBLE);
        videoPlayHolder.mCommentTxt.setVisibility(View.VISIBLE);
        videoPlayHolder.mShareTxt.setVisibility(View.VISIBLE);
        videoPlayHolder.mOperateLayout.setVisibility(View.VISIBLE);
        videoPlayHolder.mTitleTxt.setPadding(0, 0, 0, 0);
        videoPlayHolder.mVideoPraiseLayout.setOnClickListener(new PraiseClickListener(videoBean));
        videoPlayHolder.mCommentTxt.setOnClickListener(new CommentClickListener(videoBean));
        videoPlayHolder.mShareTxt.setOnClickListener(new ShareClickListener(videoBean));
        videoPlayHolder.mHeartLayout.setTouchListener(new HeartTouchListener(videoBean, videoPlayHolder));
        videoPlayHolder.mVideoBottomView.setVisibility(View.GONE);
        // Either shows the bean's cached hot comments or starts loading them.
        videoPlayHolder.bindHotComments(videoBean);
    }

    public boolean pauseIfPlaying(VideoPlayHolder videoPlayHolder) {
        // Returns true only when it paused a video that was playing; false when the view is null
        // or idle.
        boolean isPlaying = false;
        if (null != videoPlayHolder.mVideoView && videoPlayHolder.mVideoView.isPlaying()) {
            isPlaying = true;
            videoPlayHolder.mVideoView.pausePlay();
        }
        return isPlaying;
    }

    /**
     * Gestures on the heart layout: a double tap plays the praise animation and reports
     * onVideoClick for the bean, and a single tap toggles playback.
     */
    class HeartTouchListener implements HeartRelativeLayout.OnHeartTouchListener {
        private VideoBean bean;
        private VideoPlayHolder holder;

        public HeartTouchListener(VideoBean bean, VideoPlayHolder holder) {
            this.bean = bean;
            this.holder = holder;
        }

        @Override
        public void onDoubleTap() {
            if (null != holder && null != holder.mPraiseAnimView) {
                holder.mPraiseAnimView.playAnimation();
                if (null != videoAdapter && null != videoAdapter.getListener())
                    videoAdapter.getListener().onVideoClick(bean);
            }
        }

        @Override
        public void onSingleTap() {
            if (null != holder && null != holder.mVideoView) {
                holder.mVideoView.togglePlay();
            }
        }
    }

    /**
     * A click on the praise area calls the listener's onVideoShare with the bean and reports a
     * click statistic.
     */
    class PraiseClickListener implements View.OnClickListener {
        private VideoBean bean;

        public PraiseClickListener(VideoBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (null != videoAdapter && null != videoAdapter.getListener()) {
                videoAdapter.getListener().onVideoShare(bean);
                StatisticsUtil.report("click", -1001L, 60, 0, "", "");
            }
        }
    }

    /**
     * A comment click calls onVideoCommentClick with the bean and null as the second argument, and
     * reports a click statistic.
     */
    class CommentClickListener implements View.OnClickListener {
        private VideoBean bean;

        public CommentClickListener(VideoBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (null != videoAdapter && null != videoAdapter.getListener()) {
                videoAdapter.getListener().onVideoCommentClick(bean, null);
                StatisticsUtil.report("click", -1002L, 60, 0, "", "");
            }
        }
    }

    /**
     * A share click passes the bean to the listener's onVideoFollow; no statistic is reported.
     */
    class ShareClickListener implements View.OnClickListener {
        private VideoBean bean;

        public ShareClickListener(VideoBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (null != videoAdapter && null != videoAdapter.getListener()) {
                videoAdapter.getListener().onVideoFollow(bean);
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlay(VideoPlayHolder videoPlayHolder) {
        // Calls startPlay on the passed holder's player whatever its current state.
        if (null != videoPlayHolder.mVideoView) {
            videoPlayHolder.mVideoView.startPlay();
        }
    }

    /**
     * 保存视频资源标识
     */
    public void saveVideoTag(VideoPlayHolder videoPlayHolder) {
        // Stores the current URI string as the view's tag and stops playback; bindStateListener
        // compares this tag to decide whether to start again. Nothing happens when no URI is set.
        if (null != videoPlayHolder.mVideoView && null != videoPlayHolder.mVideoView.getVideoUri()) {
            videoPlayHolder.mVideoView.setTag(videoPlayHolder.mVideoView.getVideoUri().toString());
            videoPlayHolder.mVideoView.stopPlay();
        }
    }

    /**
     * 局部更新
     */
    public void bindPartialUpdate(VideoPlayHolder videoPlayHolder, VideoBean videoBean, int position, int listChangeType) {
        if (null == videoPlayHolder || null == videoBean) {
            return;
        }
        // Only two change types are handled: 273 refreshes the praise icon and count, and 546
        // refreshes the comment count; other values, or null stats, leave the views unchanged.
        if (listChangeType == 273) {
            //点赞状态更新
            if (null != videoBean.stats) {
                videoPlayHolder.mPraiseImg.setImageResource(videoBean.stats.hasPraised() ? R.drawable.video_icon_like_selected : R.drawable.video_icon_like_default);
                if (videoBean.stats.praise > 0) {
                    videoPlayHolder.mPraiseTxt.setText(formatCount(videoBean.stats.praise));
                } else {
                    videoPlayHolder.mPraiseTxt.setText(context.getResources().getString(R.string.video_like_title));
                }
            }
        } else if (listChangeType == 546) {
            //评论数更新
            if (null != videoBean.stats) {
                if (videoBean.stats.comment > 0) {
                    videoPlayHolder.mCommentTxt.setText(formatCount(videoBean.stats.comment));
                } else {
                    videoPlayHolder.mCommentTxt.setText(context.getResources().getString(R.string.comment));
                }
            }
        }
    }

    /**
     * 绑定热门评论
     */
    public void bindHotComments(VideoBean videoBean) {
        // A cached list, even an empty one, is shown without a network call; showHotComments hides
        // the strip again if it is empty.
        if (null != videoBean.mHotCommentList) {
            mRollingLayout.setVisibility(View.VISIBLE);
            showHotComments(videoBean.mHotCommentList);
            return;
        }
        // Hides the strip before loading, so comments left from a previously bound item do not
        // stay visible.
        showHotComments(null);
        // Requests page 1 of the post's comments; the callback receives this holder and the bean.
        dataManager.loadVideoComments(String.valueOf(videoBean.post_id), 1, new VideoHotCommentCallback(this, videoBean));
    }

    /**
     * 显示热门评论
     */
    void showHotComments(List<VideoHotCommentBean> list) {
        try {
            if (null == list || list.isEmpty()) {
                mRollingLayout.setVisibility(View.GONE);
                return;
            }
            mRollingLayout.setVisibility(View.VISIBLE);
            // Rolling starts automatically only with two or more comments; with exactly one,
            // rolling is stopped and auto-start turned off.
            if (list.size() > 1) {
                mRollingLayout.setAutoStart(true);
            } else {
                mRollingLayout.stopRolling();
                mRollingLayout.setAutoStart(false);
            }
            // A new adapter is built for each list, and its click handler forwards the tapped
            // comment to the feed listener.
            commentAdapter = new RollingCommentAdapter(context, list);
            commentAdapter.setListener(commentBean -> {
                if (null != videoAdapter && null != videoAdapter.getListener()) {
                    videoAdapter.getListener().onRollingCommentClick(commentBean);
                }
            });
            mRollingLayout.setAdapter(commentAdapter);
        } catch (Exception e) {
            // Any exception while updating the strip is logged and swallowed, so the strip stays
            // in whatever state it had reached.
            Logger.e(e.getMessage());
        }
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    /**
     * 格式化数量统计，用于显示点赞数/评论数
     */
    private String formatCount(long count) {
        // Values up to 9999 are printed as they are, for example 9999 gives "9999"; 10000 and
        // above go through NumberFormatUtils.formatWanDecimal into the video_count_title string.
        if (count > 9999) {
            return context.getResources().getString(R.string.video_count_title, NumberFormatUtils.formatWanDecimal(count));
        }
        return String.valueOf(count);
    }

    /**
     * 绑定视频状态监听
     */
    public void bindStateListener(VideoPlayHolder videoPlayHolder, VideoPlayFragment.PlayerCallback playerCallback) {
        if (null != videoPlayHolder.mVideoView) {
            videoPlayHolder.mVideoView.setStateListener(playerCallback);
            if (null != videoPlayHolder.mVideoView.getVideoUri()) {
                // Playback is skipped only when the saved tag equals the current URI and the
                // player has already started; a missing or different tag, or a matching tag on a
                // player that has not started, calls startPlay.
                if (null == videoPlayHolder.mVideoView.getTag() ||
                        !videoPlayHolder.mVideoView.getTag().equals(videoPlayHolder.mVideoView.getVideoUri().toString())) {
                    videoPlayHolder.mVideoView.startPlay();
                } else if (!videoPlayHolder.mVideoView.isStarted()) {
                    videoPlayHolder.mVideoView.startPlay();
                }
                // The view statistic is reported on every call that has a URI, whether or not
                // playback was started.
                videoPlayHolder.reportView();
            }
        }
    }
}
