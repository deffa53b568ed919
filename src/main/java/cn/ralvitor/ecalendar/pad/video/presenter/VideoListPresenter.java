package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoTabView;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;

import java.util.List;

/*
 * 头条视频列表
 * */
public class VideoListPresenter implements Cache {
    VideoModel mModel;
    VideoTabView mView;
    boolean hasMore = true;
    private static final int FLAG_FIRST_PAGE = 1;
    private static final int FLAG_DEFAULT_PAGE_SIZE = 10;
    int mCurrentPage;

    public VideoListPresenter(VideoTabView view) {
        mView = view;
        mModel = new VideoModel();
    }

    /**
     * Shows the cached first page without its ads and returns true; false when nothing is cached.
     */
    public boolean initVideoList() {
        List<VideoBean> cacheList = mModel.getVideoListCache();
        if (cacheList != null && !cacheList.isEmpty()) {
            VideoListBean.filterAdData(cacheList);
            mView.appendVideos(cacheList);
            return true;
        }
        return false;
    }

    /**
     * A refresh restarts at page 1; load-more stops once hasMore is false.
     */
    public void requestVideoList(boolean showProgress, boolean isRefresh) {
        if (isRefresh) {
            hasMore = true;
            mCurrentPage = FLAG_FIRST_PAGE;
        }
        if (!hasMore) return;
        mModel.loadVideoList("headline", "", mCurrentPage, FLAG_DEFAULT_PAGE_SIZE, "", 0, new VideoListPageCallback(this, showProgress, isRefresh));
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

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
     * Updates the first item with a matching postId; a negative praise count is stored as 0.
     */
    public void handleVideoPraise(int postId, int isPraise, List<VideoBean> list, long praise) {
        if (null != list && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (postId == list.get(i).post_id) {
                    if (list.get(i).stats != null) {
                        list.get(i).stats.has_praise = isPraise;
                        list.get(i).stats.praise = (int) Math.max(praise, 0);
                        mView.selectTab(i);
                    }
                    break;
                }
            }
        }
    }

    public void handleRemoveAd(List<VideoBean> list) {
        VideoListBean.filterAdData(list);
        mView.showRetry();
    }

    @Override
    public void clear() {
        mModel.cancelVideoListRequest();
    }
}
