/*
 * Declares the callbacks for a screen that loads video tabs: show or hide tab loading, show the
 * tab list, or show an empty view.
 */
package cn.ralvitor.ecalendar.pad.module.video.view;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoTabBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.List;

public interface VideoTabListView extends Controller {
    void showEmptyView();

    void showTabLoading();

    void hideTabLoading();

    void showVideoTabs(List<VideoTabBean> videoTabBeans);
}
