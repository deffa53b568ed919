/*
 * Sends the request that deletes one history entry for the signed-in user, building the URL from
 * the stored user id and the item id. The reply goes to ItemDeleteCallback, which reports status
 * 1000 as success.
 */
package cn.ralvitor.ecalendar.pad.tools.read.request;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.HashMap;

public class ItemCollectRequest extends CallbackHolder {

    public void deleteHistory(Context context, long mid, BaseCallback callback) {
        // Returning here on a null callback is what lets ItemDeleteCallback call it without a
        // check.
        if (callback == null) return;
        HashMap<String, String> params = new HashMap<>();
        // The id goes both into the params as nid and into the URL path.
        params.put("nid", "" + mid);
        HttpManager.addCommonParams(context, params);
        SyncPrefs syncPf = SyncPrefs.getInstance(context);
        String userId = syncPf.getUserId();
        String url = String.format(ApiConfig.HISTORY_DELETE_URL, userId, "" + mid);
        NetRequest.request(message, context, 3, url, params, false, BaseResponse.class,
                new ItemDeleteCallback(this, callback));
    }
}
