/*
 * Drives the headline video feed for a VideoTabView. initVideoList fills the view from the cached
 * list, and requestVideoList fetches pages from VideoModel, with VideoFeedCallback writing hasMore
 * and mCurrentPage back here. The handle methods patch the comment or praise figures of one video
 * in a list the caller passes in, then call selectTab with its position; clear cancels list
 * requests through the model.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoTabView;

import java.util.List;

/*
 * 视频列表
 * */
public class VideoFeedPresenter implements Cache {
    /**
     * Package-visible so VideoFeedCallback can save refreshed pages to the cache.
     */
    VideoModel mModel;
    VideoTabView mView;
    boolean hasMore = true;
    private static final int FLAG_FIRST_PAGE = 1;
    private static final int FLAG_DEFAULT_PAGE_SIZE = 10;
    int mCurrentPage;

    public VideoFeedPresenter(VideoTabView view) {
        mView = view;

        mModel = new VideoModel();
    }

    public boolean initVideoList() {

        // Returns true only when the cache held at least one video; a null result, a failed read
        // or an empty list return false and show nothing.
        List<VideoBean> cacheList = mModel.getVideoListCache();
        if (cacheList != null && !cacheList.isEmpty()) {
            VideoListBean.filterAdData(cacheList); // 过滤广告处理

            mView.appendVideos(cacheList);
            return true;
        }

        return false;
    }

    public void requestVideoList(boolean showProgress, boolean isRefresh) {
        // A refresh restarts at page 1 and re-enables paging, so it always sends a request.
        if (isRefresh) {
            hasMore = true;
            mCurrentPage = FLAG_FIRST_PAGE;
        }

        if (!hasMore) return;

        // Always uses the headline location with no item or tab and isAllTab 0, so VideoModel
        // gives each call its own tag.
        mModel.loadVideoList("headline", "", mCurrentPage, FLAG_DEFAULT_PAGE_SIZE, "", 0, new VideoFeedCallback(this, showProgress, isRefresh));
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    /**
     * Only the first video with postId is updated; the count is narrowed to int, and a match
     * without stats ends the search unchanged.
     */
    public void handleVideoComment(int postId, long comment, List<VideoBean> list) {
        if (null != list && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (postId == list.get(i).post_id) {
                    if (list.get(i).stats != null) {
                        list.get(i).stats.comment = (int) comment;
                        mView.selectTab(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets has_praise and the count on the first matching video after narrowing to int, and clamps
     * a negative count to 0; for example, praise -1 is stored as 0.
     */
    public void handleVideoPraise(int postId, int isPraise, List<VideoBean> list, long praise) {
        if (null != list && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (postId == list.get(i).post_id) {
                    if (list.get(i).stats != null) {
                        list.get(i).stats.has_praise = isPraise; // 点赞状态
                        list.get(i).stats.praise = (int) praise; // 点赞数

                        if (list.get(i).stats.praise < 0) {
                            list.get(i).stats.praise = 0;
                        }
                        mView.selectTab(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Filters ad entries out of the given list through VideoListBean before calling showRetry on
     * the view.
     */
    public void handleRemoveAd(List<VideoBean> list) {
        VideoListBean.filterAdData(list);
        mView.showRetry();
    }

    @Override
    public void clear() {
        mModel.cancelVideoListRequest();
    }
}
