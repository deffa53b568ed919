/*
 * Requests the dream package download info and hands the parsed reply to DreamInfoCallback. That
 * callback writes the url and version_id into the info bean given to the constructor, then reports
 * to the callback.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.DreamDownLoadInfoBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

public class DreamDownloader extends CallbackHolder {
    DreamDownLoadInfoBean info;
    ExtendedCallback callback;

    public DreamDownloader(DreamDownLoadInfoBean info) {
        this.info = info;
    }

    public void setCallback(ExtendedCallback callback) {
        this.callback = callback;
    }

    public void requestDownload(Context context) {
        // Does nothing unless setCallback has been called and info is non-null, because the reply
        // handler writes into info and reports through callback.
        if (callback == null || info == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        HttpManager.addCommonParams(context, params);

        NetRequest.getJson(message, context, ApiConfig.Urls.DREAM_DOWNLOAD_INFO, params, DreamDownLoadInfoBean.class, new DreamInfoCallback(this));
    }
}
