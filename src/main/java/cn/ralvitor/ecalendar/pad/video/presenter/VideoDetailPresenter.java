/*
 * Drives the video detail screen and keeps its paging state, the source code mVideoFrom and the
 * list type mVideoType. It turns user actions into VideoModel requests and view updates.
 * initVideoListData must run first, because later requests and cache writes are keyed by the
 * fields it sets. List loads go through VideoListLoadCallback or VideoCollectListCallback, which
 * write mCurrentPage and hasMore back into this object. For source 264, videos whose praise is
 * removed are gathered and posted as one event when the position syncs.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.mvp.video.model.event.VideoCollectCancelEvent;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoDetailView;
import de.greenrobot.event.EventBus;
import base.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailPresenter implements Cache {

    /**
     * Only used until initVideoListData overwrites it; a 0 passed there becomes 272.
     */
    private int mVideoFrom = 261;
    String mVideoType;
    private String mVideoItemId;
    private String mVideoTabId;
    int mCurrentPage = 1;
    /**
     * Videos whose praise was removed while mVideoFrom is 264; handleCurrentPositionSync posts
     * them in a VideoCollectCancelEvent.
     */
    private List<VideoBean> mCancelCollectList = new ArrayList<>();
    VideoModel mModel;
    VideoDetailView mView;
    private static final int FLAG_DEFAULT_PAGE_SIZE = 10;
    private static final int FLAG_NEED_REQUEST_SIZE = 4;
    private static final int FLAG_FIRST_PAGE = 1;
    /**
     * Set from each response's hasMore() and forced false on an empty page. Once it is false, only
     * a refresh in requestVideoList restores it, because no request is sent while it is false.
     */
    boolean hasMore = true;

    public VideoDetailPresenter(VideoDetailView mView) {
        this.mView = mView;
        mModel = new VideoModel();
    }

    /**
     * 头条和收藏类型的视频列表追加到缓存
     */
    final void handleVideoListAppend(String videoType, List<VideoBean> videoList) {
        // The decision uses the field mVideoType, not the videoType argument, which only keys the
        // saved list. The page saved is mCurrentPage, which the callback has already advanced.
        if (StringUtils.isEqual("headline", mVideoType) ||
                StringUtils.isEqual("video_collect", mVideoType)) {
            VideoCache.getInstance().saveVideoList(mVideoFrom, videoType, videoList, mCurrentPage);
        }
    }

    public int getVideoType() {

        // Maps the source code to a coarser type: 259 returns 3 and 263 returns 2, and unlisted
        // codes such as 272 pass through unchanged.
        switch (mVideoFrom) {
            case 257:
                return 1;
            case 258:
            case 259:
            case 260:
                return 3;
            case 261:
            case 262:
            case 263:
                return 2;
            case 264:
                return 4;
            case 265:
                return 6;
            default:
                return mVideoFrom;
        }
    }

    /**
     * 处理当前播放位置同步到缓存
     */
    public void handleCurrentPositionSync(int currentPosition) {
        if (StringUtils.isEqual("headline", mVideoType) ||
                StringUtils.isEqual("video_collect", mVideoType) ||
                StringUtils.isEqual("rec_tab", mVideoType)) {
            VideoCache.getInstance().saveIndex(mVideoFrom, mVideoType, currentPosition);
        }

        // The whole cancel list is posted on every sync and is not cleared here, so repeated syncs
        // post the same entries again.
        if (mVideoFrom == 264) {
            if (!mCancelCollectList.isEmpty()) {
                Logger.debug("collect video list cancel is not empty, so send event!");
                VideoCollectCancelEvent videoCollectCancelEvent = new VideoCollectCancelEvent(mCancelCollectList);
                EventBus.getDefault().post(videoCollectCancelEvent);
            }
        }
    }

    public void initVideoListData(int videoFromType, String videoType, int count, String videoItemId, String videoTabId, boolean isInit) {
        mVideoFrom = videoFromType == 0 ? 272 : videoFromType;
        mVideoType = StringUtils.isBlank(videoType) ? "video_tab" : videoType;
        mVideoTabId = videoTabId;
        // The item id is taken only for tab "1"; other tabs keep any earlier value, which
        // getVideoItemId later uses once.
        if ("1".equals(mVideoTabId)) {
            mVideoItemId = videoItemId;
        }
        if (StringUtils.isBlank(mVideoItemId)) {
            mView.showLike();
        }
        // When resuming, the page comes from how many videos are already shown: count 25 gives 25
        // / 10 + 1 + 1 = 4, and count 0 gives 2.
        mCurrentPage = isInit ? FLAG_FIRST_PAGE : count / FLAG_DEFAULT_PAGE_SIZE + FLAG_FIRST_PAGE + FLAG_FIRST_PAGE;
        Logger.debug("Video type is [" + mVideoType + "], current page is [" + mCurrentPage + "], video from is [" + mVideoFrom + "], item id is [" + mVideoItemId + "], video tab id is [" + mVideoTabId + "]");
    }

    private void handleCollectVideoStatus(VideoBean video, boolean collect) {
        // Tracked only for source 264. collect true means the praise was just removed, so the
        // video joins the cancel list; false takes it back out.
        if (mVideoFrom != 264) {
            return;
        }
        if (collect) {
            Logger.debug("handle collect video status, add a video collect");
            mCancelCollectList.add(video);
        } else {
            VideoBean result = null;
            // Matches by post_id and keeps the last match, so each call removes one entry even if
            // the video was added twice.
            for (VideoBean collectBean : mCancelCollectList) {
                if (video.post_id == collectBean.post_id) {
                    result = collectBean;
                }
            }
            if (result != null) {
                Logger.debug("handle collect video status, remove a video collect");
                mCancelCollectList.remove(result);
            }
        }
    }

    /**
     * 检查到播放的时候，判断是否需要加载更多数据
     */
    public void checkCurrentPlayPosition(int allVideos, int currentIndex) {

        // With 20 videos at index 17, 20 - 17 = 3 is below 4 and a load starts; at index 16 the
        // gap is 4 and nothing happens.
        if (allVideos - currentIndex < FLAG_NEED_REQUEST_SIZE) {
            Logger.debug("Check position, need to load more video list");
            if (mVideoFrom == 264) {
                requestCollectList();
            } else {
                requestVideoList(false, true);
            }
        }
    }

    public String getVideoTabId() {
        return mVideoTabId;
    }

    public void handleRemoveAd(List<VideoBean> videoList) {
        VideoListBean.filterAdData(videoList);
        mView.showRetry();
    }

    public void handleVideoDoublePraise(VideoBean video) {
        if (video == null || video.stats == null) {
            return;
        }
        // A double tap only adds a praise and never removes one.
        if (!video.stats.hasPraised()) {
            handleVideoPraise(video);
        }
    }

    public void handleVideoPraise(VideoBean video) {
        if (video == null || video.stats == null) {
            return;
        }
        // The local stats are toggled at once, and the request is sent with a null callback, so
        // this method does not depend on its result.
        if (video.stats.hasPraised()) {
            video.stats.has_praise = 0;
            video.stats.praise--;
            mModel.submitVideoCollect(String.valueOf(video.post_id), false, null);
            mView.hideCommentsEmpty();
            handleCollectVideoStatus(video, true);
        } else {
            video.stats.has_praise = 1;
            video.stats.praise++;
            mModel.submitVideoCollect(String.valueOf(video.post_id), true, null);
            mView.showFavoriteState();
            if (mModel.isFirstVideoPraise()) {
                mView.hideShare();
                mModel.clearFirstVideoPraise();
            }
            handleCollectVideoStatus(video, false);
        }

        // Clamps the count when it was already 0 before the decrement.
        if (video.stats.praise < 0) {
            video.stats.praise = 0;
        }
        mView.showDetailLoading();
        VideoCache.getInstance().saveStats(mVideoFrom, mVideoType, video.post_id, video.stats.has_praise, video.stats.praise);
    }

    public void requestVideoList(boolean isRefresh, boolean isSilence) {
        if (isRefresh) {
            mCurrentPage = FLAG_FIRST_PAGE;
            hasMore = true;
        }
        // When paging has ended, a visible load still closes the load-more and refresh indicators,
        // while a silent load from checkCurrentPlayPosition just returns.
        if (!hasMore && !isSilence) {
            Logger.debug("Video load more end and not silence");
            mView.onLoadMoreComplete();
            mView.onRefreshComplete();
            return;
        }
        if (!hasMore) {
            Logger.debug("Video load more end and is silence, so not load more");
            return;
        }
        // The refresh flag becomes the callback's isLoadMore, so the progress dialog and the cache
        // fallback on failure apply to refresh loads.
        mModel.loadVideoList(getRequestVideoType(), getVideoItemId(), mCurrentPage, FLAG_DEFAULT_PAGE_SIZE, mVideoTabId, 0, new VideoListLoadCallback(this, isRefresh));
    }


    public void requestCollectList() {
        // There is no refresh path here, so once hasMore is false the collected list stops loading
        // for this presenter.
        if (!hasMore) {
            return;
        }
        mModel.loadCollectList(mCurrentPage, FLAG_DEFAULT_PAGE_SIZE, new VideoCollectListCallback(this));
    }


    /**
     * 请求的视频类型，未设置时使用 video_tab
     */
    private String getRequestVideoType() {
        if (StringUtils.isBlank(mVideoType)) {
            return "video_tab";
        } else {
            return mVideoType;
        }
    }

    /**
     * 取出条目 id 后清空，只在下一次请求中使用
     */
    private String getVideoItemId(){
        // Blanks the id after reading it, so only the first list request carries the item id and
        // later pages send an empty string.
        if (!StringUtils.isBlank(mVideoItemId)){
            String itemId = mVideoItemId;
            mVideoItemId = "";
            return itemId;
        }else {
            return "";
        }
    }

    public void handleJuBaoVideo(VideoBean video) {
        mModel.reportVideo(String.valueOf(video.post_id), new VideoJuBaoCallback(this));
    }

    public void handleVideoComment(VideoBean post, String content, CommentBean parentComment, CommentBean comment) {
        if (post == null) {
            return;
        }
        // With parent id 5 and no reply target, both ids are "5"; with neither, both are empty
        // strings.
        String originCommentId = parentComment == null ? "" : String.valueOf(parentComment.id);
        String replyCommentId = comment == null ? originCommentId : String.valueOf(comment.id);
        mModel.publishComment(content, String.valueOf(post.post_id), originCommentId, replyCommentId, new VideoCommentCallback(this, content, post, comment, parentComment));
    }


    @Override
    public void clear() {
        mModel.cancelVideoListRequest();
        mModel.cancelPublishCommentRequest();
        mModel.release();
    }

    public void handleVideoCommentSuccess(VideoBean detailBean) {
        if (detailBean != null && detailBean.stats != null) {
            detailBean.stats.comment++;
            mView.hideDetailLoading();
            VideoCache.getInstance().saveCommentCount(mVideoFrom, mVideoType, detailBean.post_id, detailBean.stats.comment);
        }
    }

    public void handleVideoCommentDeleteOnce(VideoBean detailBean) {
        if (detailBean != null && detailBean.stats != null) {
            detailBean.stats.comment--;
            if (detailBean.stats.comment < 0) {
                detailBean.stats.comment = 0;
            }
            mView.hideDetailLoading();
            VideoCache.getInstance().saveCommentCount(mVideoFrom, mVideoType, detailBean.post_id, detailBean.stats.comment);

        }
    }

    public void handleVideoShareEvent(VideoBean detailBean, boolean result, boolean fromPraise) {
        // A failed share also clears the favorite state, and a successful share that came from a
        // praise shows the comments-empty view instead of the share view.
        if (!result) {
            mView.hideFavoriteState();
            mView.showShareFailed();
        } else if (fromPraise) {
            mView.showCommentsEmpty();
        } else {
            mView.showShare();
        }
    }

}
