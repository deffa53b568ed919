/*
 * Turns a successful comment-publish response into a local CommentBean and shows it at the top of
 * the view without fetching comments again. VideoDetailPresenter.handleVideoComment creates it
 * with the text and targets that were sent. The comment is built from those values, the current
 * account's profile and the comment id the server returns.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoCommentResultBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;

class VideoCommentCallback extends DataCallbacks.ResultCallback {

    final String content;
    final VideoBean post;
    final CommentBean replyComment;
    final CommentBean parentComment;
    final VideoDetailPresenter presenter;

    VideoCommentCallback(VideoDetailPresenter presenter, String content, VideoBean post, CommentBean replyComment, CommentBean parentComment) {
        this.presenter = presenter;
        this.content = content;
        this.post = post;
        this.replyComment = replyComment;
        this.parentComment = parentComment;
    }

    @Override
    public void onSuccess(Object msg) {
        VideoCommentResultBean videoCommentResultBean = (VideoCommentResultBean) msg;
        // Both the result and its data must be present, because the new comment's id comes from
        // data.comment_id; otherwise nothing is shown.
        if (videoCommentResultBean != null && videoCommentResultBean.data != null) {
            CommentBean comment = new CommentBean();
            AccountPrefs user = AccountPrefs.getInstance(ApplicationManager.appContext);
            comment.user_icon = user.getUserLogo();
            comment.user_nick = user.getUserNick();
            comment.userKey = user.getUserKey();
            comment.id = videoCommentResultBean.data.comment_id;
            comment.content = content;
            comment.is_my_commont = 1;
            comment.post_id = post.post_id;
            comment.vip_status = user.getVipStatus();
            // The time is the local clock formatted by ViewUtils, not a server timestamp.
            comment.time = ViewUtils.formatTime(System.currentTimeMillis());
            // replyComment takes precedence as the reply target, and the parent is the target only
            // when no specific comment was replied to. The parent's subListCount goes up in both
            // reply cases, so a reply to a reply still counts under the top-level comment.
            if (replyComment != null) {
                comment.reply2comments_id = replyComment.id;
                comment.reply_to_nick = replyComment.user_nick;
                if (parentComment != null) {
                    parentComment.subListCount++;
                }
            } else if (parentComment != null) {
                comment.reply2comments_id = parentComment.id;
                comment.reply_to_nick = parentComment.user_nick;
                parentComment.subListCount++;
            }
            // The argument order depends on the case: (parent, replied-to, new) for a reply to a
            // reply, (parent, new, null) for a direct reply and (new, null, null) for a top-level
            // comment.
            if (replyComment != null) {
                presenter.mView.showTopComments(parentComment, replyComment, comment);
            } else if (parentComment != null) {
                presenter.mView.showTopComments(parentComment, comment, null);
            } else {
                presenter.mView.showTopComments(comment, null, null);
            }
        }
    }

    @Override
    public void onFail(Object msg) {
        // A String payload is shown as the server's message; anything else gets the generic
        // network error.
        if (msg instanceof String) {
            String errorMsg = (String) msg;
            presenter.mView.showToast(errorMsg);
        } else {
            presenter.mView.showNetError();
        }
    }
}
