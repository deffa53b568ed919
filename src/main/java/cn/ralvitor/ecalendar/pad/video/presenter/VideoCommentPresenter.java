/*
 * Loads pages of comments for one post and merges newly posted comments or replies into a shown
 * list for a CommentView. setCommentInfo must be called first: requestCommentList sends nothing
 * while the post id is empty, and the base comment stored there is pinned on top by
 * CommentListCallback. That callback also writes mPage and hasMore back into this presenter.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.video.model.VideoModel;
import cn.ralvitor.ecalendar.pad.module.video.view.CommentView;

import java.util.ArrayList;
import java.util.List;

/*
 * 视频评论二级页
 * */
public class VideoCommentPresenter implements Cache {
    private VideoModel mModel;
    CommentView mView;
    /**
     * Page to request next; reset to FLAG_FIRST_PAGE by a showProgress load and advanced by
     * CommentListCallback after a non-empty page.
     */
    int mPage;
    private static final int FLAG_FIRST_PAGE = 1;
    CommentBean mCommentBaseBean;
    private String mPostId;
    boolean hasMore = true;

    public VideoCommentPresenter(CommentView view) {
        mView = view;

        mModel = new VideoModel();
    }

    public void requestCommentList(boolean showProgress) {
        // showProgress doubles as the reset signal, so a progress load starts again from the first
        // page even after paging ended.
        if (showProgress) {
            mPage = FLAG_FIRST_PAGE;
            hasMore = true;
        }

        if (!hasMore) return;

        if (StringUtils.isEmpty(mPostId)) return;

        mModel.loadVideoComments(mPostId, mPage, new CommentListCallback(this, showProgress));
    }

    /**
     * With insertCommentBean null, postComment is added as a top-level comment at index 0.
     * Otherwise, each comment whose id matches postComment's id gets one insert: finalInsertBean
     * at the front of its sub-list, or, if that is null, insertCommentBean at the end. The view is
     * then told that comment's position.
     */
    public void handleReplayInsert(CommentBean postComment, CommentBean insertCommentBean, CommentBean finalInsertBean, List<CommentBean> commentList) {
        if (null != postComment) {
            // A null list is replaced by a new local one, which the top-level branch then shows;
            // the reply branch finds nothing to update in it.
            if (null == commentList) {
                commentList = new ArrayList<>();
            }

            if (null != insertCommentBean) { // 非一级评论

                // The loop does not stop at a match, so every comment sharing the id receives the
                // insert and a setCommentCount call.
                for (int i = 0; i < commentList.size(); i++) {
                    CommentBean comment = commentList.get(i);
                    if (postComment.id == comment.id) {
                        if (null == comment.subList) {
                            comment.subList = new ArrayList<>();
                        }

                        if (null != finalInsertBean) { // 评论方式
                            comment.subList.add(0, finalInsertBean);
                        } else { // 回复方式
                            comment.subList.add(insertCommentBean);
                        }

                        mView.setCommentCount(i);
                    }
                }
            } else { // 一级评论
                commentList.add(0, postComment);
                mView.showHotComments(commentList);
            }
        }
    }

    public void setCommentInfo(String postId, CommentBean commentBaseBean) {
        mPostId = postId;
        mCommentBaseBean = commentBaseBean;
    }

    @Override
    public void clear() {
        mModel.cancelVideoCommentRequest();
    }
}
