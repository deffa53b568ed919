/*
 * Contract for a screen that lists CommentBean entries. showCommentList replaces the shown list
 * and appendCommentList adds more. Separate calls show or hide the loading layout, show the empty
 * or network-error layout, or stop a refresh.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.bean.net.mine.CommentBean;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

import java.util.List;

public interface CommentView extends BaseView {

    /**
     * 展示评论列表
     *
     * @param beanList
     */
    void showCommentList(List<CommentBean> beanList);

    /**
     * 加载更多评论列表
     *
     * @param beanList
     */
    void appendCommentList(List<CommentBean> beanList);

    /**
     * 展示空白页
     */
    void showEmptyComment();

    /**
     * 隐藏评论列表加载中布局
     */
    void hideCommentLoading();

    /**
     * 显示评论列表加载中布局
     */
    void showCommentLoading();

    /**
     * 停止刷新
     */
    void finishCommentRefresh();

    /**
     * 显示评论列表网络异常布局
     */
    void showCommentNetError();

}
