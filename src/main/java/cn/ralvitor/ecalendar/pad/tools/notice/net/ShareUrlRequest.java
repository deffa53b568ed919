/*
 * Gets a share link for a calendar content item. The link is first read from the JSON text stored
 * for that item in the calendar database, and if present it is delivered at once. A server request
 * follows in every case, and its result is passed to the same callback. One call can therefore
 * produce two callbacks, a cached onSuccess followed by onSuccess or onFailure from the server.
 * The stored JSON travels to ShareUrlCallback so a new link can be merged into it.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.net;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.net.ShareUrlResponseBean;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUrlRequest extends CallbackHolder {
    ShareUrlRequest.Callback callback;
    Context                  context;

    /**
     * The context is used for database access, preferences and the network call.
     */
    public ShareUrlRequest(Context context) {
        this.context = context;
    }

    /**
     * This must be set before loadShareUrl, which otherwise only logs and returns.
     */
    public void setCallback(ShareUrlRequest.Callback callback) {
        this.callback = callback;
    }

    public void loadShareUrl(String contentId) {
        if (callback == null) {
            MLog.e("cb==null");
        } else {
            // A cached share url is delivered first; the server is asked again in any case.
            Cursor cursor = CalendarDbManager.getInstance(context).queryOtherData(contentId);
            // This stays empty when no row exists, and it is what the callback merges into.
            String otherData = "";
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read.
                if (cursor.moveToFirst()) {
                    otherData = cursor.getString(cursor.getColumnIndexOrThrow("otherData"));
                    if (!TextUtils.isEmpty(otherData)) {
                        String shareUrl;
                        try {
                            // optString returns an empty string when the key is absent, so no
                            // cached callback fires.
                            shareUrl = (new JSONObject(otherData)).optString("shareUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            shareUrl = "";
                        }
                        if (!TextUtils.isEmpty(shareUrl)) {
                            callback.onSuccess(shareUrl);
                        }
                    }
                }
            }
            // The cursor is closed before the network request is issued.
            if (cursor != null) {
                cursor.close();
            }
            requestShareUrl(contentId, otherData);
        }
    }

    private void requestShareUrl(String contentId, String otherData) {
        // The user id, access token and device id are read from the stored sync preferences on
        // each request.
        SyncPrefs prefs = SyncPrefs.getInstance(context);
        HashMap params = new HashMap();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", prefs.getUserId());
        params.put("acctk", prefs.getAccessToken());
        params.put("content_id", contentId);
        params.put("up", "ANDROID");
        params.put("device", prefs.getDeviceId());
        params.put("share_type", "1");
        params.put("share_target", "");
        // The content id and the original stored text go to the callback so the cache can be
        // updated.
        NetRequest.getJson(message, context, ApiConfig.shareUrlApi, params, ShareUrlResponseBean.class, new ShareUrlCallback(this, contentId, otherData));
    }

    /**
     * The server path calls onSuccess or onFailure once. The cache path only ever calls onSuccess.
     */
    public interface Callback {
        void onFailure();

        void onSuccess(String shareUrl);
    }
}
