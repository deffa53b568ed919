/*
 * Static helpers for reading-related server calls and the local collect store. collectItems sends
 * one request for a comma-joined list of ids. preloadCache runs clearCache and then loadCacheData
 * on a pool thread through PreloadCacheTask. loadCacheData posts the common params and, on status
 * 1000, writes each entry of the data array into CalendarDbManager.
 */
package cn.ralvitor.ecalendar.pad.tools.read.request;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadApi {
    public static void collectItems(Context context, ArrayList<String> mids,
                                    CallbackHolder.BaseCallback callback) {
        // A null or empty list sends nothing, and the callback is never called.
        if (mids != null && mids.size() > 0) {
            HashMap<String, String> params = new HashMap<>();
            HttpManager.addCommonParams(context, params);
            // Joins the ids with commas: ["3", "7", "9"] becomes 3,7,9, and a single id gets no
            // comma.
            StringBuffer ids = new StringBuffer();
            ids.append(mids.get(0));
            if (mids.size() > 1) {
                for (int i = 1; i < mids.size(); i++) {
                    ids.append(",");
                    ids.append(mids.get(i));
                }
            }
            String url = String.format(ApiConfig.ITEM_COLLECT_URL, ids);
            NetRequest.request("ItemCollectNetUtils", context, 3, url, params, false,
                    BaseResponse.class, new ItemCollectCallback(callback));
        }
    }

    public static void preloadCache(Context context) {
        // Each call makes a new cached pool and hands it the task, so the clear and reload happen
        // off the calling thread.
        Executors.newCachedThreadPool().execute(new PreloadCacheTask(context));
    }

    public static void clearCache(Context context) {
        CalendarDbManager.getInstance(context).clearAll();
    }

    public static void loadCacheData(Context context) {
        Hashtable<String, String> stringStringHashtable = new Hashtable<>();
        // The Hashtable is passed through a raw Map cast to reach addCommonParams.
        HttpManager.addCommonParams(context, (Map) stringStringHashtable);
        // The response comes back as the return value of this call; in the shown code this method
        // is reached from PreloadCacheTask on a pool thread.
        String result = HttpManager.getInstance().post(ApiConfig.CACHE_DATA_URL, stringStringHashtable);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                int status = object.optInt("status");
                if (status == 1000) {
                    JSONArray array = object.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            // Each entry's type, value and title are stored; optString yields an
                            // empty string for a missing key.
                            dbManager.addCollect(item.optString("type"), item.optString("value"), item.optString("title"));
                        }
                    }
                }

            } catch (JSONException e) {
                // A malformed body throws before the loop, so it is only logged and nothing is
                // written.
                e.printStackTrace();
            }
        }
    }

}
