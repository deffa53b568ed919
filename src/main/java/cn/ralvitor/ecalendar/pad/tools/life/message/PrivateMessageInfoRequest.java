/*
 * Builds the request for one conversation page from the signed-in user id, the other user's uuid,
 * the page and a cursor, and sends it through NetRequest. The answer is stored on the shared
 * infoBean before the callback runs, so callers read the result from infoBean, not from the
 * callback's argument, which is always null.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.app.Activity;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageInfoBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * Loads one page of the conversation with a user into infoBean. The callback gets onStart, then
 * onSuccess for a page with messages, onRetry for an empty one, or onFail.
 */
public class PrivateMessageInfoRequest extends CallbackHolder {
    private final Activity activity;
    final PrivateMessageInfoBean infoBean;
    CallbackHolder.ExtendedCallback callback;

    public PrivateMessageInfoRequest(Activity activity, PrivateMessageInfoBean infoBean) {
        this.activity = activity;
        this.infoBean = infoBean;
    }

    public void setCallback(CallbackHolder.ExtendedCallback callback) {
        this.callback = callback;
    }

    public void loadPage(final int page, long uuid, long nextCursor) {
        // Without a callback nothing is sent, so setCallback must be called first.
        if (callback == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", SyncPrefs.getInstance(activity).getUserId());
        param.put("uuid", uuid + "");
        param.put("page", page + "");
        param.put("nextCursor", nextCursor + "");
        HttpManager.addCommonParams(activity, param);

        NetRequest.getJson(message, activity, ApiConfig.Urls.PRIVATE_MESSAGE_LIST, param,
                PrivateMessageInfoBean.class, new NetRequest.JsonCallback<PrivateMessageInfoBean>() {
                    @Override
                    public void checkSession(PrivateMessageInfoBean response) {
                        super.checkSession(response);
                        // onStart runs when the answer arrives, not when the request is sent.
                        callback.onStart();
                        // The page is recorded even when the status is a failure.
                        infoBean.page = page;
                        if (response.status != 1000) {
                            callback.onFail(null);
                            return;
                        }
                        // data is replaced only for status 1000; a failure leaves the previous
                        // page's data in place.
                        infoBean.data = response.data;
                        if (response.data.list.size() > 0) {
                            callback.onSuccess(null);
                        } else {
                            callback.onRetry(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError e) {
                        // A network error gives the same onStart then onFail pair as a bad status.
                        callback.onStart();
                        callback.onFail(null);
                    }
                });
    }
}
