/*
 * Applies one comment page result to VideoCommentPresenter's view and paging state. showProgress
 * marks a first-page load: that page replaces the shown comments with the presenter's base comment
 * pinned on top, while later pages are appended.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoCommentListBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

import java.util.List;

class CommentListCallback extends DataCallbacks.ResultCallback {
    final VideoCommentPresenter presenter;
    final boolean showProgress;

    CommentListCallback(VideoCommentPresenter presenter, boolean showProgress) {
        this.presenter = presenter;
        this.showProgress = showProgress;
    }

    @Override
    public void onFail(Object o) {
        // A String failure is shown as its message, and any other failure object gets the generic
        // network error view.
        if (o instanceof String) {
            String message = (String) o;
            presenter.mView.showMessage(message);
        } else {
            presenter.mView.showNetError();
        }
    }

    @Override
    public void onSuccess(Object o) {
        VideoCommentListBean body = (VideoCommentListBean) o;

        if (null != body) {
            // Compares the page number before it is incremented below; for example, mPage 2 with a
            // total of 2 gives false.
            presenter.hasMore = presenter.mPage < body.getTotal();
            List<CommentBean> list = body.getData();
            if (null != list && !list.isEmpty()) {
                presenter.mPage++;
                if (showProgress) {
                    // The base comment from setCommentInfo is inserted at index 0 only when no
                    // comment in this page has the same id, so the page does not show it twice.
                    if (null != presenter.mCommentBaseBean) {
                        boolean hasBase = false;
                        for (CommentBean comment : list) {
                            if (presenter.mCommentBaseBean.id == comment.id) hasBase = true;
                        }

                        if (!hasBase) {
                            list.add(0, presenter.mCommentBaseBean); // 置顶
                        }
                    }

                    presenter.mView.showComments(list);
                } else {
                    presenter.mView.appendComments(list);
                }
            } else {
                if (showProgress) {
                    presenter.mView.showCommentEmpty();
                } else {
                    presenter.mView.hideCommentEmpty();
                }
            }

            // Once no further page is expected, the empty-hint view is hidden whichever branch ran
            // above.
            if (!presenter.hasMore) presenter.mView.hideCommentEmpty();
        }
    }
}
