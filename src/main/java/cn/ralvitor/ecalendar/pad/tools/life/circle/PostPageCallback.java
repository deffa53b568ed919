/*
 * Handles one page of the circle posts request from loadCirclePosts and routes every outcome to
 * the owner's listener. onSuccess caches a good first page under pic_cache. onPostSuccess parses
 * the reply and picks one listener method by status, page and refresh. Parse failures and empty
 * replies fall through to onError, which picks by page and refresh alone.
 */
package cn.ralvitor.ecalendar.pad.tools.life.circle;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.LifeCycleDetailBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;

import org.json.JSONObject;

class PostPageCallback extends NetRequest.StringCallback {
    final LifeCircleRequest owner;
    /**
     * The requested page number; page 1 alone is cached and treated as the first-page case.
     */
    final int pageType;
    final boolean refresh;
    final Context context;
    PostPageCallback(LifeCircleRequest owner, int pageType, boolean refresh, Context context) {
        this.owner = owner;
        this.pageType = pageType;
        this.refresh = refresh;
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
                if (json.optInt("status") == 1000) {
                    LifeCycleDetailBean bean = new LifeCycleDetailBean(false);
                    bean.json2Bean(json);
                    // Status 1000 branches on whether the parsed bean has no posts, no banners and
                    // no top items; for example, page 2 with one post goes to onAbort, and page 1
                    // with all three lists empty goes to onUpdate.
                    if (bean.postList.size() <= 0 && bean.banners.size() <= 0 && bean.topDatas.size() <= 0) {
                        if (pageType == 1) {
                            owner.listener.onUpdate(bean);
                        } else {
                            owner.listener.onMerge(bean);
                        }
                    } else {
                        if (pageType == 1) {
                            owner.listener.onCommit(bean);
                        } else {
                            owner.listener.onAbort(bean);
                        }
                    }
                } else {
                    // Other statuses pass the raw reply on: page 1 with refresh true goes to
                    // onCache, page 1 otherwise to onRollback, and any later page to onRetry.
                    if (pageType == 1) {
                        if (refresh) {
                            owner.listener.onCache(result);
                        } else {
                            owner.listener.onRollback(result);
                        }
                    } else {
                        owner.listener.onRetry(result);
                    }
                }
            } catch (Exception e) {
                // A parse failure is logged and then routed the same way as a network error.
                e.printStackTrace();
                onError(new VolleyError(e));
            }
        } else {
            onError(new VolleyError("empty response"));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Uses the same page and refresh split as for a bad status, but the listener receives the
        // VolleyError instead of the reply text.
        if(pageType == 1){
            if(refresh){
                owner.listener.onCache(error);
            }else{
                owner.listener.onRollback(error);
            }
        }else{
            owner.listener.onRetry(error);
        }
    }
}
