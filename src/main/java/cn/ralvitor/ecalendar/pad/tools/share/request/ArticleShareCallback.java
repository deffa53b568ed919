/*
 * Relays the article share-info request's lifecycle to a caller's BaseCallback, the same way the
 * watchers callback does, but for ArticleShareResultBean.
 */
package cn.ralvitor.ecalendar.pad.tools.share.request;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class ArticleShareCallback extends NetRequest.JsonCallback<ArticleShareResultBean> {
    final ArticleRepository repository;
    final CallbackHolder.BaseCallback callback;

    ArticleShareCallback(ArticleRepository repository, CallbackHolder.BaseCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onProgress(null);
        }
    }

    @Override
    public void checkSession(ArticleShareResultBean result) {
        if (callback != null && result != null) {
            // Only status 1000 counts as success and hands over the bean's data field; other
            // statuses give onFail the desc string, and a null parsed result produces no callback
            // at all.
            if (result.status == 1000) {
                callback.onSuccess(result.data);
            } else {
                callback.onFail(result.desc);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
