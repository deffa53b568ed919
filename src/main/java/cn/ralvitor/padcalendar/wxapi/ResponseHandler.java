/*
 * Runs the result codes that TokenFetchThread sends on the thread that created the handler, where
 * toasts and finish can run. Every handled code closes the activity, and other codes are ignored.
 */
package cn.ralvitor.padcalendar.wxapi;

import android.os.Handler;
import android.os.Message;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.event.WeixinAuthEvent;
import cn.ralvitor.padcalendar.R;

import org.greenrobot.eventbus.EventBus;

class ResponseHandler extends Handler {
    final WXEntryActivity activity;

    ResponseHandler(WXEntryActivity activity_1) {
        super();
        this.activity = activity_1;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Logger.log("onResp--?>" + message.what);
        switch (message.what) {
            case 1000:
                // Success is only announced here; the token response was already saved by
                // TokenFetchThread. The login screens listen on EventBus 2, the homepage login
                // dialog on EventBus 3.
                WeixinAuthEvent event = new WeixinAuthEvent();
                EventBus.getDefault().post(event);
                de.greenrobot.event.EventBus.getDefault().post(event);
                this.activity.finish();
                break;
            // No response came back from the token request.
            case 1001:
                ViewUtils.showToast(activity, activity.getString(R.string.checknet));
                this.activity.finish();
                break;
            // The response was not JSON or lacked access_token or openid.
            case 1003:
                ViewUtils.showToast(activity, "服务器请求错误");
                this.activity.finish();
            default:
                break;
        }
    }
}
