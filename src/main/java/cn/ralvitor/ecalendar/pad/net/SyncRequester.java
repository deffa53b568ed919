package cn.ralvitor.ecalendar.pad.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.SyncResponseBean;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Posts one round of sync parameters, signed, to the API's sync address and reads the answer
 * into a SyncResponseBean. No answer is an error.
 */
public class SyncRequester {
    private final Context context;

    public SyncRequester(Context context) {
        this.context = context;
    }

    public SyncResponseBean request(Hashtable<String, String> params) throws Exception {
        HttpManager.signParams(context, params);
        String json = HttpManager.getInstance().post(AppConfig.syncUrl, params);
        if (TextUtils.isEmpty(json)) {
            throw new IOException("no sync answer");
        }
        return new Gson().fromJson(json, SyncResponseBean.class);
    }
}
