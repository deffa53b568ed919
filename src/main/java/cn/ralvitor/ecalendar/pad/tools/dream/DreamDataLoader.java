/*
 * Loads the recent-dreams list and dream details over HTTP and reports through a callback. For the
 * list, the caller first supplies the bean to fill with setRecentDreams and the listener with
 * setCallback. A first load may fill that bean from a cached JSON row and report success before
 * the network request, whose RecentDreamCallback gets the same cache manager. Detail requests post
 * the record id, and DreamUploadCallback handles the response.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.net.RecentDreamListBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import com.google.gson.Gson;

import java.util.HashMap;

public class DreamDataLoader extends CallbackHolder {

    /**
     * Caller-owned list that results are copied into in place, so anyone holding the same object
     * sees the new data.
     */
    RecentDreamListBean recentDreams;

    CallbackHolder.ExtendedCallback callback;

    public void setRecentDreams(RecentDreamListBean list) {
        recentDreams = list;
    }

    public void setCallback(CallbackHolder.ExtendedCallback cb) {
        callback = cb;
    }

    /**
     * 加载最近做梦者的梦的数据
     *
     * @param context 上下文
     * @param isFirst 为true时先从缓存读取
     */
    public void loadRecentDreams(Context context, boolean isFirst) {
        // Both setters must have been called beforehand; otherwise the call does nothing at all,
        // not even the network request.
        if (callback != null && recentDreams != null) {
            CacheManager cache = CacheManager.getInstance(context);
            String url = ApiConfig.recentDreamUrl;
            HashMap<String, String> header = new HashMap<>();
            //统一添加参数
            HttpManager.addCommonParams(context, header);

            if (isFirst) {
                RecentDreamListBean recentDreamsCache = null;
                Cursor cursor = cache.query("recent_dream_cache_key");
                if (cursor != null && cursor.moveToFirst()) {
                    // The JSON payload sits in column 2 of the cache row. A parse failure simply
                    // drops the cache and falls through to the network.
                    String itemJson = cursor.getString(2);

                    try {
                        recentDreamsCache = new Gson().fromJson(itemJson, RecentDreamListBean.class);
                    } catch (Exception e) {
                        recentDreamsCache = null;
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }

                // Only a non-empty cached list replaces the current contents, and onSuccess(null)
                // tells the callback to redraw from recentDreams. The network request below runs
                // either way, so on a first load the callback can fire twice.
                if (recentDreamsCache != null && recentDreamsCache.data != null && recentDreamsCache.data.size() > 0) {
                    recentDreams.data.clear();
                    recentDreams.data.addAll(recentDreamsCache.data);
                    recentDreams.status = recentDreamsCache.status;
                    callback.onSuccess(null);
                }
            }

            NetRequest.getJson(message, context, url, header, RecentDreamListBean.class, new RecentDreamCallback(this, cache));
        }
    }

    /**
     * 上传梦境在数据库中的id，从服务端取梦的结果
     *
     * @param context 上下文
     * @param id      数据库中的id
     */
    public void requestDreamDetail(Context context, int id) {
        String url = ApiConfig.dreamDetailUrl;
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as a decimal string together with the common parameters that HttpManager
        // adds.
        params.put("id", id + "");
        HttpManager.addCommonParams(context, params);
        NetRequest.postJson(message, context, url, params, false, BaseResponse.class, new DreamUploadCallback(this, id));

    }
}
