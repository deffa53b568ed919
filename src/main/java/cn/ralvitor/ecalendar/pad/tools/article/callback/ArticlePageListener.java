/*
 * Callback contract, extending Controller, for paging through articles: position and page changes,
 * a confirm dialog request, loaded article ids, loaded pictures and the chosen article.
 */
package cn.ralvitor.ecalendar.pad.tools.article.callback;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.List;

public interface ArticlePageListener extends Controller {

	void onPositionChanged(int articlePosition);

	void onPageChanged(int pagePosition);

	void showChangeConfirmDialog();

	/**
	 * Same signature as ArticleLoadListener's method, though that interface is not extended.
	 */
	void onArticlesLoaded(int totalCount, String message, boolean isSuccess, List<String> articleIdList);

	void onPicturesLoaded(List<PictureBean> pictureList);

	void onArticleSelected(ECalendarTableArticleBean selectedArticle);

}
