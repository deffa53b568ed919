/*
 * Declares the callbacks a comment list screen receives: full and appended pages of comments, hot
 * comments, the comment count, the empty state, network errors and text messages.
 */
package cn.ralvitor.ecalendar.pad.module.video.view;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

import java.util.List;

public interface CommentView {

    void showComments(List<CommentBean> response);

    void appendComments(List<CommentBean> response);

    void showNetError();

    void showMessage(String msg);

    void setCommentCount(int commentCount);

    void showCommentEmpty();

    void hideCommentEmpty();

    void showHotComments(List<CommentBean> hotComments);
}
