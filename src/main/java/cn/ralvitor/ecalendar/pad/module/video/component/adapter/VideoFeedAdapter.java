/*
 * Feeds a RecyclerView of video posts mixed with two kinds of ad rows, choosing each row's type
 * from the item's action_type and gdt_sdk. onCreateViewHolder inflates one layout per type and
 * remembers the newest holder of each kind. onBindViewHolder calls that remembered holder's bind
 * methods and passes it the holder being bound, so the binding logic lives in the holder classes.
 * Binds that carry a payload go to partial updates. releaseVideos stops and releases the players
 * in the exposed holder lists, and a VideoActionListener that is a Fragment gates playback through
 * its resumed state.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder.VideoKmAdHolder;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder.VideoPlayHolder;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder.VideoTtAdHolder;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedAdapter extends BaseRecyclerAdapter<VideoBean> {
    public interface VideoActionListener {
        void onVideoClick(VideoBean bean);

        void onLoadMore();

        void onVideoFollow(VideoBean bean);

        void onVideoShare(VideoBean bean);

        void onVideoCommentClick(VideoBean bean, CommentBean comment);

        void onRollingCommentClick(CommentBean bean);

        void onRefresh();
    }

    /**
     * Set through setHasMore and read back only through isHasMore.
     */
    private boolean hasMore;

    private VideoActionListener listener;

    /**
     * Newest holder created for each kind; onBindViewHolder uses it to bind every row of that
     * kind, and releaseVideos also releases playHolder's player.
     */
    private VideoPlayHolder playHolder;

    private VideoTtAdHolder ttAdHolder;

    private VideoKmAdHolder kmAdHolder;

    /**
     * Exposed through getPlayHolders and getKmAdHolders; releaseVideos walks both lists.
     */
    private List<VideoPlayHolder> playHolders = new ArrayList<>();

    private List<VideoKmAdHolder> kmAdHolders = new ArrayList<>();

    private int playingPosition;

    private int tabType;

    public VideoFeedAdapter(Context context) {
        super(context);
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public VideoActionListener getListener() {
        return listener;
    }

    /** A resolved path may start playback only while the hosting fragment is resumed. */
    public boolean canPlay() {
        return listener instanceof Fragment && ((Fragment) listener).isResumed();
    }

    public List<VideoKmAdHolder> getKmAdHolders() {
        return kmAdHolders;
    }

    public List<VideoPlayHolder> getPlayHolders() {
        return playHolders;
    }

    // 256: video item, 257: toutiao ad, 258: kuaima ad
    @Override
    public int getItemViewType(int position) {
        // Example: action_type "post" gives 256 whatever gdt_sdk holds; otherwise gdt_sdk
        // "toutiao" gives 257, "kuaima" gives 258, and any other value falls back to 256.
        String action_type = getItems().get(position).action_type;
        String gdt_sdk = getItems().get(position).gdt_sdk;
        if (StringUtils.isEqual(action_type, "post")) {
            return 256;
        }
        if (StringUtils.isEqual(gdt_sdk, "toutiao")) {
            return 257;
        } else {
            if (StringUtils.isEqual(gdt_sdk, "kuaima")) {
                return 258;
            } else {
                return 256;
            }
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isRecommendTab() {
        // True only when setTabType was last called with 272; tabType starts at 0.
        return tabType == 272;
    }

    public void releaseVideos() {
        // Stops and then releases every player in both lists, then the newest play holder's
        // player; one exception skips all releases after it and is only logged.
        try {
            for (VideoPlayHolder holder : playHolders) {
                holder.mVideoView.stop();
                holder.mVideoView.release();
            }

            for (VideoKmAdHolder holder : kmAdHolders) {
                holder.mVideoView.stop();
                holder.mVideoView.release();
            }

            if (playHolder != null) {
                playHolder.releasePlayer();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        int type = getItemViewType(position);
        // A non-empty payload list means a partial refresh: its first entry must be an Integer for
        // video and kuaima rows, while toutiao ad rows are rebound in full either way.
        if (!payloads.isEmpty()) {
            if (type == 257) {
                // Each bind is skipped while this adapter has not yet created a holder of that
                // kind.
                if (ttAdHolder != null) {
                    ttAdHolder.bindAd((VideoTtAdHolder) holder, getItems().get(position), position);
                }
            } else if (type == 258) {
                if (kmAdHolder != null) {
                    kmAdHolder.bindPartialUpdate((VideoKmAdHolder) holder, getItems().get(position), position, (Integer) payloads.get(0));
                }
            } else {
                if (playHolder != null) {
                    playHolder.bindPartialUpdate((VideoPlayHolder) holder, getItems().get(position), position, (Integer) payloads.get(0));
                }
            }
        } else {
            if (type == 257) {
                if (ttAdHolder != null) {
                    ttAdHolder.bindAd((VideoTtAdHolder) holder, getItems().get(position), position);
                }
            } else if (type == 258) {
                if (kmAdHolder != null) {
                    kmAdHolder.bindData((VideoKmAdHolder) holder, getItems().get(position), position);
                }
            } else {
                if (playHolder != null) {
                    playHolder.bindData((VideoPlayHolder) holder, getItems().get(position), position);
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each creation also replaces the remembered holder for that kind, so later binds of that
        // kind run through this newest holder.
        if (viewType == 257) {
            ttAdHolder = new VideoTtAdHolder(this, inflater.inflate(R.layout.item_video_tt_ad_view,
                    parent, false), onItemClickListener);
            return ttAdHolder;
        } else if (viewType == 258) {
            kmAdHolder = new VideoKmAdHolder(this, inflater.inflate(R.layout.item_video_km_ad_view,
                    parent, false), onItemClickListener);
            return kmAdHolder;
        } else {
            playHolder = new VideoPlayHolder(this, inflater.inflate(R.layout.item_video_play_view,
                    parent, false), onItemClickListener);
            return playHolder;
        }
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
