/*
 * Declares what a paged video list screen is told: the first page, appended pages, a changed item
 * position, loading, empty and error states, and when a refresh or load-more ends.
 */
package cn.ralvitor.ecalendar.pad.module.video.view;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.List;

/**
 * 描述：视频页面view
 */
public interface VideoListView extends Controller {

    void showLoading();

    void showVideos(List<VideoBean> videoBeans);

    void onItemChanged(int position);

    void appendVideos(List<VideoBean> videoBeans);

    void showEmptyView();

    void hideLoading();

    void onRefreshComplete();

    void onLoadMoreComplete();

    void showError();
}
