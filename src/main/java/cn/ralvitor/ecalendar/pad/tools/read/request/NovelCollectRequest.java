/*
 * Issues three collect operations for a novel id on behalf of the user whose id SyncPrefs stores:
 * removing a collect, adding one, and reading the collect status. Each method adds the common
 * params, formats its URL with the user id, and passes a callback wrapper that reports status 1000
 * as success. Each returns before any request if callback is null, so the wrappers can call it
 * without checks.
 */
package cn.ralvitor.ecalendar.pad.tools.read.request;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.NovelCollectStatusBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.HashMap;

public class NovelCollectRequest extends CallbackHolder {

    public void removeCollect(Context context, long nid, BaseCallback callback) {
        if (callback == null) return;
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(context, params);
        SyncPrefs syncPf = SyncPrefs.getInstance(context);
        String userId = syncPf.getUserId();
        // The id goes only into the URL path here; the params carry just the common values.
        String url = String.format(ApiConfig.NOVEL_COLLECT_ITEM_URL, userId, "" + nid);

        NetRequest.request(message, context, 3, url, params, false, BaseResponse.class,
                new NovelUncollectCallback(this, callback));
    }

    public void addCollect(Context context, long nid, BaseCallback callback) {
        if (callback == null) return;
        HashMap<String, String> params = new HashMap<>();
        // Unlike removeCollect, the id travels in the body as nid, and the URL holds only the user
        // id.
        params.put("nid", "" + nid);
        HttpManager.addCommonParams(context, params);
        SyncPrefs syncPf = SyncPrefs.getInstance(context);
        String userId = syncPf.getUserId();
        String url = String.format(ApiConfig.NOVEL_COLLECT_POST_URL, userId);
        NetRequest.postJsonUnsigned(message, context, url, params,
                BaseResponse.class, new NovelCollectCallback(this, callback));
    }

    public void getCollectStatus(Context context, long nid, BaseCallback callback) {
        if (callback == null) return;
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(context, params);
        SyncPrefs syncPf = SyncPrefs.getInstance(context);
        String userId = syncPf.getUserId();
        String url = String.format(ApiConfig.NOVEL_COLLECT_STATUS_URL, userId, "" + nid);

        // Only this call hands the parsed bean to onSuccess, via NovelCollectStatusCallback; the
        // other two pass null.
        NetRequest.getJson(message, context, url, params,
                NovelCollectStatusBean.class, new NovelCollectStatusCallback(this, callback));
    }
}
