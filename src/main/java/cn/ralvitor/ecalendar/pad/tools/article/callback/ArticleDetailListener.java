/*
 * Callback contract, extending Controller, for an article detail screen. It receives loaded
 * article data (an id, a recovered or updated article, share info, watchers and a count). It also
 * receives user actions such as sharing, liking and deleting, and scroll or paging events like
 * reaching the top or bottom, refreshing and loading more.
 */
package cn.ralvitor.ecalendar.pad.tools.article.callback;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumWatchersBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.List;

public interface ArticleDetailListener extends Controller {

	void onStateChanged(int articleType, boolean isRegisterReceiver);

	void onArticleIdLoaded(long articleId);

	void onCommentRemoved(ECalendarTableArticleBean.ArticleAuthorInfo authorInfo);

	void onCommentAdded(ECalendarTableArticleBean.ArticleMusicInfo musicInfo);

	void onRecoverArticleLoaded(ECalendarTableArticleBean article);

	void onShareInfoLoaded(ArticleShareResultBean.ArticleShareInfo shareInfo);

	void onShareRequested(String shareUrl, String shareContent, String shareImageUrl,
						  int adCode, String shareTitle);

	/**
	 * The article id arrives here as a String, while onArticleIdLoaded delivers it as a long.
	 */
	void onLikeChanged(String articleId, boolean isLiked);

	void onRefresh();

	void onTopReached();

	void onBottomReached();

	void onArticleUpdated(ECalendarTableArticleBean article);

	void onArticleDeleted(ECalendarTableArticleBean article);

	void onHideLoading();

	void onSyncIncomplete();

	void onTitleChanged(String title);

	void onLoadMore();

	void onWatchersLoaded(List<AlbumWatchersBean.DataBean.ListBean> watchersList);

	void onCountLoaded(int count);
}
