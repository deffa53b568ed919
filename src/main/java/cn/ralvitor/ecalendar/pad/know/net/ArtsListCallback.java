/*
 * Maps one page of the article-list response onto a FullCallback on the owning ArtsListNetUnit.
 * The callback used depends on the status, whether the page has content, the page number and the
 * load-more flag. The load-more flag is checked before the page number.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsListBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class ArtsListCallback extends NetRequest.JsonCallback<KnowArtsListBean> {
    final ArtsListNetUnit owner;
    final boolean loadMore;
    final int page;

    ArtsListCallback(ArtsListNetUnit owner, boolean loadMore, int page) {
        super();
        this.owner = owner;
        this.loadMore = loadMore;
        this.page = page;
    }

    @Override
    public void onSuccess(KnowArtsListBean resp) {
    }

    @Override
    public void onError(VolleyError error) {
        // loadMore wins over page: a load-more request for page 1 that fails still goes to
        // onCache, not onRollback.
        if (loadMore)
            owner.listener.onCache(error);
        else if (page == 1)
            owner.listener.onRollback(error);
        else
            owner.listener.onRetry(error);
    }

    @Override
    public void checkSession(KnowArtsListBean data) {
        super.checkSession(data);
        // This branch reads data.data.content without a null check, so both must be present when
        // the status is 1000.
        if (data.status == 1000) {
            // 数据正常
            if (data.data.content.size() > 0) {
                // Worked cases: page 1 with items goes to onCommit, page 3 with items to onAbort,
                // page 1 empty to onUpdate, and page 3 empty to onMerge.
                if (page == 1)
                    owner.listener.onCommit(data);
                else
                    owner.listener.onAbort(data);
            } else {
                // 没有数据，根据页数区分
                if (page == 1)
                    owner.listener.onUpdate(data);
                else
                    owner.listener.onMerge(data);
            }
        } else {
            // 数据不正常
            if ( loadMore )
                owner.listener.onCache(data);
            else if (page == 1)
                owner.listener.onRollback(data);
            else
                owner.listener.onRetry(data);
        }
    }
}
