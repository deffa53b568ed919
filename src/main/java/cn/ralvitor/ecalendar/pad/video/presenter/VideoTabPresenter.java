/*
 * Loads and shows the video tabs and prefers cached data. checkVideoTab uses the model's cached
 * tabs unless they or the VideoCache list for tab "1" are missing; in that case refreshVideoTab
 * makes a request and VideoTabLoadCallback fills both caches. Tabs shown after a load pass through
 * checkRecTab, so every non-empty list shown holds a tab with id "1".
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoTabBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoTabListView;

import java.util.ArrayList;
import java.util.List;

public class VideoTabPresenter implements Cache {
    VideoModel mModel;
    VideoTabListView mView;
    private static final int FLAG_FIRST_PAGE = 1;
    private static final int FLAG_DEFAULT_PAGE_SIZE = 10;

    public VideoTabPresenter(VideoTabListView mView) {
        this.mView = mView;
        mModel = new VideoModel();
    }

    public void checkVideoTab() {
        List<VideoBean> cacheList = VideoCache.getInstance().getVideoList("1");
        List<VideoTabBean> cacheTabs = mModel.getVideoTabCache();
        // Both caches must be non-empty; an empty video list alone forces a network refresh even
        // when tabs are cached.
        if (cacheList == null || cacheList.isEmpty() || cacheTabs == null || cacheTabs.isEmpty()) {
            refreshVideoTab();
            return;
        }
        mView.showVideoTabs(checkRecTab(cacheTabs));
    }

    /**
     * 只显示推荐 tab，不请求接口
     */
    public void handleCollectVideoTab() {

        // Uses the same id and name constant as checkRecTab, so this tab matches the one that
        // method inserts.
        List<VideoTabBean> tabs = new ArrayList<>();
        VideoTabBean recTabs = new VideoTabBean();
        recTabs.id = "1";
        recTabs.name = "\u63a8\u8350";
        tabs.add(0, recTabs);
        mView.showVideoTabs(tabs);
    }

    public void handleFragmentHiddenChanged(boolean hidden) {
        if (!hidden) {
            mView.showTabLoading();
        } else {
            mView.hideTabLoading();
        }
    }

    /**
     * Mutates and returns the given list, inserting a tab with id "1" at index 0 only when none
     * exists, so a list that already holds one keeps its order. Null or empty input is returned
     * unchanged.
     */
    final List<VideoTabBean> checkRecTab(List<VideoTabBean> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            return tabs;
        }
        boolean hasRec = false;
        for (VideoTabBean tab : tabs) {
            if ("1".equals(tab.id)) {
                hasRec = true;
                break;
            }
        }
        if (!hasRec) {
            VideoTabBean recTabs = new VideoTabBean();
            recTabs.id = "1";
            recTabs.name = "\u63a8\u8350";
            tabs.add(0, recTabs);
        }
        return tabs;
    }

    public void refreshVideoTab() {
        // Always asks for type video_tab, page 1 and size 10, with tab "1".
        mModel.loadVideoList("video_tab", "", FLAG_FIRST_PAGE, FLAG_DEFAULT_PAGE_SIZE, "1", FLAG_FIRST_PAGE, new VideoTabLoadCallback(this));
    }

    @Override
    public void clear() {
        // Only video requests are cancelled here. The model is not released, unlike in
        // VideoDetailPresenter.
        mModel.cancelVideoListRequest();
    }

}
