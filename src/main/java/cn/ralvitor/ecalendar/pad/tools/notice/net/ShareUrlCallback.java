/*
 * Handles the share-link response. It caches a returned link inside the content's stored JSON
 * data, then reports the link or a failure to the request's callback.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.net;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.pad.bean.net.ShareUrlResponseBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class ShareUrlCallback extends NetRequest.JsonCallback<ShareUrlResponseBean> {

    final String contentId;
    final String otherData;
    final ShareUrlRequest owner;

    ShareUrlCallback(ShareUrlRequest request, String contentId, String otherData) {
        super();
        this.owner = request;
        this.contentId = contentId;
        this.otherData = otherData;
    }

    @Override
    public void onError(VolleyError err) {
        owner.callback.onFailure();
    }

    @Override
    public void checkSession(ShareUrlResponseBean bean) {
        super.checkSession(bean);
        // Success needs both status 1000 and a non-empty link. Anything else reports a failure.
        if (bean.status == 1000 && !TextUtils.isEmpty(bean.data.link)) {
            try {
                // The link is merged into the existing JSON, so other keys survive. For example,
                // {"a":1} becomes {"a":1,"shareUrl":link}.
                JSONObject other = TextUtils.isEmpty(otherData) ? new JSONObject() : new JSONObject(otherData);
                other.put("shareUrl", bean.data.link);
                CalendarDbManager.getInstance(owner.context).saveOtherData(contentId, other.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            owner.callback.onSuccess(bean.data.link);
        } else {
            owner.callback.onFailure();
        }
    }

    @Override
    public void onSuccess(ShareUrlResponseBean bean) {
    }
}
