/*
 * Pages through collected videos for a VideoListView and keeps its items in step with changes made
 * elsewhere. requestCollectList asks VideoModel for the current page, and CollectListCallback
 * writes hasMore and mCurrentPage back here, so the next call continues from the following page.
 * clear cancels any pending collect request.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 收藏的视频列表
 * */
public class VideoCollectPresenter implements Cache {
    private VideoModel mModel;
    VideoListView mView;
    /**
     * Shared with CollectListCallback; once false, only a refresh lets requests go out again.
     */
    boolean hasMore = true;
    private static final int FLAG_DEFAULT_PAGE_SIZE = 10;
    private static final int FLAG_FIRST_PAGE = 1;
    /**
     * Page to request next; it is 0 until a refresh sets FLAG_FIRST_PAGE or setCurrentPage is
     * called.
     */
    int mCurrentPage;

    public VideoCollectPresenter(VideoListView view) {
        mView = view;

        mModel = new VideoModel();
    }

    public void requestCollectList(boolean showProgress, boolean isRefresh) {
        // A refresh restarts at page 1 and re-enables paging before the hasMore check, so a
        // refresh always sends a request.
        if (isRefresh) {
            hasMore = true;
            mCurrentPage = FLAG_FIRST_PAGE;
        }

        if (!hasMore) return;

        mModel.loadCollectList(mCurrentPage, FLAG_DEFAULT_PAGE_SIZE, new CollectListCallback(this, showProgress, isRefresh));
    }

    /**
     * Removes from cancelVideos the entries whose post_id matches a video in videoBeanList, and
     * asks the view to show loading when anything was removed; a null or empty videoBeanList
     * leaves cancelVideos untouched.
     */
    public void handleVideoCancelList(List<VideoBean> videoBeanList, List<VideoBean> cancelVideos) {
        if (videoBeanList != null && !videoBeanList.isEmpty()) {
            List<VideoBean> removeList = new ArrayList<>();
            for (VideoBean videoBean : videoBeanList) {
                for (VideoBean cancelVideoBean : cancelVideos) {
                    if (videoBean.post_id == cancelVideoBean.post_id) {
                        removeList.add(cancelVideoBean);
                        break;
                    }
                }
            }
            if (!removeList.isEmpty()) {
                cancelVideos.removeAll(removeList);
                mView.showLoading();
            }
        }
    }

    /**
     * Updates the first video with postId and passes its position to onItemChanged; the long count
     * is narrowed to int, and a match without stats ends the search with nothing changed.
     */
    public void handleVideoComment(int postId, long commentCount, List<VideoBean> list) {
        if (null != list && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (postId == list.get(i).post_id) {
                    if (list.get(i).stats != null) {
                        list.get(i).stats.comment = (int) commentCount;
                        mView.onItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    @Override
    public void clear() {
        mModel.cancelCollectRequest();
    }
}
