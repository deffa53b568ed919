/*
 * Handles the string reply of the circle detail request started by LifeCircleRequest.loadCircleV2.
 * onSuccess stores a good first-page reply under the pic_cache key, the same key getCachedDetail
 * later reads. onPostSuccess parses the reply into a LifeCycleDetailBean and reports success or
 * failure to the optional listener. In both paths a status of 1000 marks a good reply.
 */
package cn.ralvitor.ecalendar.pad.tools.life.circle;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.LifeCycleDetailBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;

import org.json.JSONObject;

class CircleDetailCallback extends NetRequest.StringCallback {
    final LifeCircleRequest owner;
    final CallbackHolder.EmptyCallback listener;
    /**
     * Holds the page number the request asked for; only page 1 is cached.
     */
    final int pageType;
    final Context context;

    CircleDetailCallback(LifeCircleRequest owner, CallbackHolder.EmptyCallback listener, int pageType, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.pageType = pageType;
        this.context = context;
    }

    @Override
    public void onSuccess(String result) {
        /**
         * 添加缓存机制，更新本地缓存
         * 第一页才缓存
         * */
        if (!TextUtils.isEmpty(result) && pageType == 1) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                if (json.optInt("status") == 1000) {
                    CacheManager.getInstance(context).save("pic_cache", result, System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                // If the status is not 1000, the listener is told of the failure with the status.
                if (json.optInt("status") == 1000) {
                    LifeCycleDetailBean bean = new LifeCycleDetailBean(false);
                    bean.json2Bean(json);
                    if (listener != null) {
                        listener.onSuccess(bean);
                    }
                } else if (listener != null) {
                    listener.onFail(String.valueOf(json.optInt("status")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFail(e.getMessage());
                }
            }
        } else if (listener != null) {
            listener.onFail(result);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (listener != null) {
            listener.onFail(error.getMessage());
        }
    }
}
