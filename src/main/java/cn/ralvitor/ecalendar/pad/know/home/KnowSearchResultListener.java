/*
 * Applies each stage of a search request to KnowSearchActivity, keeping its articles list,
 * listOffset, isLoadingMore flag, footer and loading view in step. Every stage that touches them
 * first returns if the activity is finishing. onCommit replaces the list with the search hits,
 * decides from a page of 20 whether more may follow, and appends recommended articles when no more
 * are expected. onAbort appends a further page of hits without clearing the list. onUpdate and
 * onRollback clear the list and show the empty or error state, and refreshResults pushes the list
 * to the screen.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

// 搜索结果请求的回调
class KnowSearchResultListener implements CallbackHolder.FullCallback {

    final KnowSearchActivity activity;

    KnowSearchResultListener(KnowSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(Object requestData) {
        activity.loadingView.showLoading();
    }

    @Override
    public void onCache(Object requestData) {
        // Callbacks can arrive after the activity starts finishing, so each stage that touches
        // views returns early in that case.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.refreshLayout != null) {
            activity.refreshLayout.hideHeader();
        }
    }

    @Override
    public void onRetry(Object requestData) {
        if (activity.isFinishing()) {
            return;
        }
        activity.footerLoading.setContentVisibility(View.GONE);
    }

    @Override
    public void onUpdate(Object requestData) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.refreshLayout != null) {
            activity.refreshLayout.hideHeader();
        }
        KnowSearchResultBean results = (KnowSearchResultBean) requestData;
        // listOffset follows the nowPage the response reports.
        activity.listOffset = results.nowPage;
        activity.isLoadingMore = false;
        activity.footerLoading.setContentVisibility(View.GONE);
        // Clears the list and shows the empty state without calling refreshResults.
        activity.articles.clear();
        activity.loadingView.showEmpty();
    }

    @Override
    public void onMerge(Object requestData) {
        if (activity.isFinishing()) {
            return;
        }
        KnowSearchResultBean results = (KnowSearchResultBean) requestData;
        // Merge updates only the paging state and hides the footer, leaving the list's contents as
        // they were.
        activity.listOffset = results.nowPage;
        activity.isLoadingMore = false;
        activity.footerLoading.setContentVisibility(View.GONE);
    }

    @Override
    public void onCommit(Object requestData) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingView.hide();
        if (activity.refreshLayout != null) {
            activity.refreshLayout.hideHeader();
        }
        KnowSearchResultBean results = (KnowSearchResultBean) requestData;
        activity.listOffset = results.nowPage;
        // Commit replaces rather than appends, so earlier hits are dropped before the new ones are
        // added.
        activity.articles.clear();
        boolean hasSearch = false;
        activity.isLoadingMore = false;
        activity.footerLoading.setContentVisibility(View.GONE);
        if (results.data != null && results.data.search_article_list != null
                && results.data.search_article_list.size() > 0) {
            // A page of 20 or more hits counts as a sign that more may follow, e.g. 20 keeps the
            // footer visible and 12 hides it.
            if (results.data.search_article_list.size() >= 20) {
                activity.isLoadingMore = true;
            } else {
                activity.isLoadingMore = false;
            }
            activity.footerLoading.setContentVisibility(activity.isLoadingMore ? View.VISIBLE : View.GONE);
            activity.articles.addAll(results.data.search_article_list);
            hasSearch = true;
        }
        if (!activity.isLoadingMore) {
            // 没有更多搜索结果时，追加推荐文章
            if (results.data != null && results.data.recommend_article_list != null && results.data.recommend_article_list.size() > 0) {
                // The first recommended item gets search_head_type 2 when search hits come before
                // it, and 1 when no hits were found.
                if (hasSearch) {
                    results.data.recommend_article_list.get(0).search_head_type = 2;
                } else {
                    results.data.recommend_article_list.get(0).search_head_type = 1;
                }
                activity.articles.addAll(results.data.recommend_article_list);
            }
        }
        // The empty state shows only if neither hits nor recommendations arrived, and
        // refreshResults still runs afterwards.
        if (activity.articles.size() <= 0) {
            activity.loadingView.showEmpty();
        }
        activity.refreshResults();
        // The delayed exposure task is posted only on the first commit; hasSearched is never reset
        // here.
        if (!activity.hasSearched) {
            activity.hasSearched = true;
            // SearchResultExposureRunnable receives this listener and runs 500 ms later through
            // contextHelper.
            activity.contextHelper.postDelayed(new SearchResultExposureRunnable(this), 500);
        }
    }

    @Override
    public void onRollback(Object requestData) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.refreshLayout != null) {
            activity.refreshLayout.hideHeader();
        }
        activity.articles.clear();
        activity.loadingView.showError();
    }

    @Override
    public void onAbort(Object requestData) {
        if (activity.isFinishing()) {
            return;
        }
        KnowSearchResultBean results = (KnowSearchResultBean) requestData;
        // Abort adds a further page of hits on top of the current list without clearing it, and
        // refreshes only when hits arrived. A null response changes nothing.
        if (results != null) {
            activity.listOffset = results.nowPage;
            if (results.data != null && results.data.search_article_list != null
                    && results.data.search_article_list.size() > 0) {
                if (results.data.search_article_list.size() >= 20) {
                    activity.isLoadingMore = true;
                } else {
                    activity.isLoadingMore = false;
                }
                activity.footerLoading.setContentVisibility(activity.isLoadingMore ? View.VISIBLE : View.GONE);
                activity.articles.addAll(results.data.search_article_list);
                activity.refreshResults();
            }
        }
    }
}
