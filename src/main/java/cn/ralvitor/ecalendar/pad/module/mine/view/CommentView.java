package cn.ralvitor.ecalendar.pad.module.mine.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import cn.ralvitor.ecalendar.pad.bean.net.mine.CommentBean;

import java.util.List;

/**
 * Screen side of CommentPresenter: the paged list of a user's comments.
 */
public interface CommentView extends Controller {
    void showComments(List<CommentBean> results);

    void addItems(List<CommentBean> results);

    void showEmptyView();

    void finishLoadingMore();

    void showLoading();

    void hideLoading();

    void showError();
}
