/*
 * Reports an article list load: ids with a total, a message and a success flag, or only an error
 * code.
 */
package cn.ralvitor.ecalendar.pad.tools.article.callback;

import java.util.List;

public interface ArticleLoadListener {

    void onArticlesLoaded(int totalCount, String message, boolean isSuccess, List<String> articleIdList);

    void onLoadFailed(int errorCode);

}
