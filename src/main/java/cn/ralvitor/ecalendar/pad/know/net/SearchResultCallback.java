/*
 * Maps a search response onto the owning SearchNetUnit's FullCallback, and first writes the
 * requested page number into the response bean. The choice depends on the status, whether a
 * payload exists, the page number and the load-more flag.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchResultBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class SearchResultCallback extends NetRequest.JsonCallback<KnowSearchResultBean> {
    final SearchNetUnit owner;
    final boolean loadMore;
    final int page;

    SearchResultCallback(SearchNetUnit owner, boolean loadMore, int page) {
        super();
        this.owner = owner;
        this.loadMore = loadMore;
        this.page = page;
    }

    @Override
    public void onSuccess(KnowSearchResultBean resp) {
    }

    @Override
    public void onError(VolleyError error) {
        // Load-more errors go to onCache first; otherwise page 1 goes to onRollback and later
        // pages to onRetry.
        if (loadMore)
            owner.listener.onCache(error);
        else if (page == 1)
            owner.listener.onRollback(error);
        else
            owner.listener.onRetry(error);
    }

    @Override
    public void checkSession(KnowSearchResultBean data) {
        super.checkSession(data);
        // The page is written before the status check, so every branch, failures included, passes
        // the page along.
        data.nowPage = page;// 记录当前页数
        if (data.status == 1000) {
            // Only the presence of data is tested, not its size, so an empty but non-null result
            // on page 1 still goes to onCommit.
            if (data.data != null) {
                if (page == 1)
                    owner.listener.onCommit(data);
                else
                    owner.listener.onAbort(data);
            } else {
                if (page == 1)
                    owner.listener.onUpdate(data);
                else
                    owner.listener.onMerge(data);
            }
        } else {
            // Bad statuses follow the same order as network errors.
            if ( loadMore )
                owner.listener.onCache(data);
            else if (page == 1)
                owner.listener.onRollback(data);
            else
                owner.listener.onRetry(data);
        }
    }
}
