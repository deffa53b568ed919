/*
 * Declares the callbacks for one video tab's list: first and appended pages, selecting a tab by
 * index, empty, error and retry states, and the end of a refresh or load-more.
 */
package cn.ralvitor.ecalendar.pad.module.video.view;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.List;

/**
 * 描述：视频页面view
 */
public interface VideoTabView extends Controller {

    void showVideos(List<VideoBean> videoBeans);

    void selectTab(int tabIndex);

    void appendVideos(List<VideoBean> videoBeans);

    void showEmptyView();

    void hideLoading();

    void onRefreshComplete();

    void onLoadMoreComplete();

    void showError();

    void showRetry();
}
