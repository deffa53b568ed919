/*
 * Contract that a screen implements so its presenter can drive a list of AttentionBean items.
 * showAttentionList replaces the shown list and appendAttentionList adds a further page. Other
 * calls switch among loading, empty, error and network-error layouts, set a loading flag, or end a
 * refresh.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

import java.util.List;

public interface AttentionView extends BaseView {

    /**
     * 展示轻关注列表
     *
     * @param beanList
     */
    void showAttentionList(List<AttentionBean> beanList);

    /**
     * 设置加载状态
     */
    void setLoadingState(boolean loading);

    /**
     * 加载更多轻关注列表
     *
     * @param beanList
     */
    void appendAttentionList(List<AttentionBean> beanList);

    /**
     * 展示空白页
     */
    void showEmptyAttention();

    /**
     * 隐藏轻关注列表加载中布局
     */
    void hideAttentionLoading();

    /**
     * 显示轻关注列表加载中布局
     */
    void showAttentionLoading();

    /**
     * 显示轻关注列表加载失败布局
     */
    void showAttentionError(int response);

    /**
     * 停止刷新
     */
    void finishAttentionRefresh();

    /**
     * 显示轻关注列表网络异常布局
     */
    void showAttentionNetError();

}
