/*
 * Handles the network reply to AlmanacLoader.loadAlmanac. A non-empty reply is handed to
 * ApplicationManager, stored in DataCache under the key that loadAlmanac checks first, and passed
 * to the caller's callback. An empty reply or an error ends in onNoData.
 */
package cn.ralvitor.ecalendar.pad.request;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.main.AlmanacListBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.DataCache;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;

import com.google.gson.Gson;

class AlmanacListCallback extends ApiClient.JsonCallback<AlmanacListBean> {
    final boolean forceRefresh;

    /**
     * Index that AlmanacLoader resolved and used to pick the request type. It also forms the cache
     * key.
     */
    final int dayTime;
    final Gson gson;

    final AlmanacLoader.AlmanacCallback callback;

    AlmanacListCallback(boolean forceRefresh, int dayTime, Gson gson, AlmanacLoader.AlmanacCallback callback) {
        this.forceRefresh = forceRefresh;
        this.dayTime = dayTime;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AlmanacListBean bean) {
        // An empty reply is not cached, so the next load tries the network again.
        if (bean == null || bean.data == null || bean.data.isEmpty()) {
            if (callback != null) {
                callback.onNoData();
            }
            return;
        }

        // ApplicationManager gets the data before the caller's callback runs.
        ApplicationManager.getInstance().onAlmanacLoaded(bean, forceRefresh);
        // 缓存键为 86400000 加上星座序号
        DataCache.getInstance(ApplicationManager.appContext).putJson(86400000 + dayTime, gson.toJson(bean));

        if (callback != null) {
            callback.onLoaded(bean);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A network error reaches the caller the same way as an empty reply.
        if (callback != null) {
            callback.onNoData();
        }
    }

    @Override
    public void onFinish() {

    }
}
