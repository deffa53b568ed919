package cn.ralvitor.ecalendar.pad.cpa.wxapi;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.event.WeixinAuthEvent;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

/**
 * Handles the token results on the thread that created it. Code 1000 hands a WeixinAuthEvent to
 * EventBus.getDefault().post() and finishes. Code 1001 shows only the network toast and keeps the activity open.
 * Code 1003 shows a toast and finishes.
 */
class WxResultHandler extends Handler {

    final WXEntryActivity activity;

    WxResultHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                EventBus.getDefault().post(new WeixinAuthEvent());
                activity.finish();
                break;
            case 1001:
                ViewUtils.showToast(activity, activity.getString(R.string.checknet));
                break;
            case 1003:
                ViewUtils.showToast(activity, "服务器请求错误");
                activity.finish();
                break;
            default:
                break;
        }
    }

}
