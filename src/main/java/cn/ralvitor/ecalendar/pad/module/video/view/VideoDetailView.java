/*
 * Declares the callbacks a video detail screen receives on top of Controller. These cover detail
 * loading, exactly three top comments passed as separate arguments, related videos, empty
 * comments, favorite and share states, like, retry, and the end of a refresh or load-more.
 */
package cn.ralvitor.ecalendar.pad.module.video.view;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.List;

public interface VideoDetailView extends Controller {

    void showDetailLoading();

    void hideDetailLoading();

    void showTopComments(CommentBean topComment1, CommentBean topComment2, CommentBean topComment3);

    void showRelatedVideos(List<VideoBean> videoBeans);

    void showCommentsEmpty();

    void hideCommentsEmpty();

    void showEmptyView();

    void showFavoriteState();

    void hideFavoriteState();

    void onRefreshComplete();

    void onLoadMoreComplete();

    void showRetry();

    void showLike();

    void showShare();

    void showShareFailed();

    void hideShare();
}
