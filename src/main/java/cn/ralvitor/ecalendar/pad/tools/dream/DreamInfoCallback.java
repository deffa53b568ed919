/*
 * Applies the download info reply to the owning DreamDownloader. The work happens in checkSession,
 * and onSuccess does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.bean.net.DreamDownLoadInfoBean;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

import com.android.volley.VolleyError;

class DreamInfoCallback extends NetRequest.JsonCallback<DreamDownLoadInfoBean> {
    final DreamDownloader owner;

    DreamInfoCallback(DreamDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(DreamDownLoadInfoBean json) {

    }

    @Override
    public void onError(VolleyError error) {
        owner.callback.onFail(null);
    }

    @Override
    public void checkSession(DreamDownLoadInfoBean json) {
        super.checkSession(json);
        // With status 1000, url and version_id are copied into the owner's info bean before
        // onSuccess, so the listener reads the new values; any other status reports onFail.
        if (json.status == 1000) {
            owner.info.data.url = json.data.url;
            owner.info.data.version_id = json.data.version_id;
            owner.callback.onSuccess(null);
        } else {
            owner.callback.onFail(null);
        }

    }
}
