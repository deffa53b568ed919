/*
 * Builds and sends the circle requests and reads their cached results back. loadCirclePosts and
 * loadCircleV2 fetch a page of posts, and fetchMainBg fetches the main background gallery; each
 * passes a callback that keeps a reference to this object, and each request uses the shared
 * message tag. The callbacks store good replies in CacheManager under pic_cache and
 * MainBgTimeGallery, and getCachedDetail and getCachedMainBgList parse those entries again, so the
 * cached readers return data only after a successful fetch. setListener must be called before
 * loadCirclePosts, whose callback reports through this object's listener field.
 */
package cn.ralvitor.ecalendar.pad.tools.life.circle;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.bean.net.LifeCycleDetailBean;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeCircleRequest extends CallbackHolder {

    public LifeCircleRequest(String message) {
        this.message = message;
    }

    /**
     * 圈子
     */
    public void loadCirclePosts(Context context, String circleId, int page, long time, boolean refresh) {
        // PostPageCallback calls owner.listener without a null check, so when there is no listener
        // no request is sent at all.
        if (listener == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("publisher", "examplepublisher");
        map.put("circle_id", circleId);
        map.put("page", page + "");
        // A time of 0 or less leaves out the timestamp parameter.
        if (time > 0) {
            map.put("timestamp", time + "");
        }
        HttpManager.addCommonParams(context, map);
        NetRequest.requestString(message, context, AppConfig.circlePostsUrl, map,
                new PostPageCallback(this, page, refresh, context));
    }

    /**
     * The listener goes to CircleDetailCallback rather than this object, and the page also serves
     * as its page type, so only page 1 is cached.
     */
    public void loadCircleV2(Context context,  int page, long time, CallbackHolder.EmptyCallback listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("publisher", "examplepublisher");
        map.put("circle_id", "27");
        map.put("page", page + "");
        if (time > 0) {
            map.put("timestamp", time + "");
        }
        HttpManager.addCommonParams(context, map);
        NetRequest.requestString(message, context, AppConfig.apiHost+"/life/circleV2", map,
                new CircleDetailCallback(this, listener, page, context));
    }



    public LifeCycleDetailBean getCachedDetail(Context context) {
        LifeCycleDetailBean bean = new LifeCycleDetailBean(false);
        Cursor cursor;
        cursor = CacheManager.getInstance(context).query("pic_cache");
        String result = "";
        if (cursor != null) {
            // Only the first row is read, and its column at index 2 holds the stored reply text.
            if (cursor.moveToFirst()) {
                result = cursor.getString(2);
            }
            cursor.close();
        }
        // With no cached row, or a status other than 1000, the bean is returned still empty as it
        // was built.
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                if (json.optInt("status") == 1000) {
                    bean.json2Bean(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public void fetchMainBg(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("publisher", "examplepublisher");
        HttpManager.addCommonParams(context, map);
        NetRequest.requestString(message, context, AppConfig.mainBgGalleryUrl, map, new MainBgCallback(this, context));
    }

    public ArrayList<LifeTimeMainBgBean> getCachedMainBgList(Context context) {
        ArrayList<LifeTimeMainBgBean> mList = new ArrayList<>();
        Cursor cursor;
        cursor = CacheManager.getInstance(context).query("MainBgTimeGallery");
        String result = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(2);
            }
            cursor.close();
        }
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = null;
            JSONArray array;
            try {
                json = new JSONObject(result);
                if (json.optInt("status") == 1000) {
                    // A missing data object makes the chained call throw, and the catch keeps the
                    // list empty; a missing post object or array also yields no items.
                    JSONObject dataJSON = json.optJSONObject("data").optJSONObject("post");
                    if (dataJSON != null) {
                        array = dataJSON.optJSONArray("data");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            LifeTimeMainBgBean bean = new LifeTimeMainBgBean();
                            bean.parseJson(array.getJSONObject(i));
                            mList.add(bean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

    // 圈子帖子加载结果回调
    FullCallback listener;
    public void setListener(FullCallback listener) {
        this.listener = listener;
    }
}
