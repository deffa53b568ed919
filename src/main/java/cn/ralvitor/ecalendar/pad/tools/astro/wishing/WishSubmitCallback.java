/*
 * Receives the result of a wish submission and forwards it to the publish screen. On success it
 * marks the returned WishData selectedForManure, posts code 1 to PublishHandler and broadcasts a
 * publish WishEvent on the default EventBus. On failure it posts code 2, attaching the message
 * when one is given.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

class WishSubmitCallback implements ResultCallback {
    final WishingPublishActivity activity;

    WishSubmitCallback(WishingPublishActivity activity1) {this.activity = activity1;}

    @Override
    public void onSuccess(Object obj) {
        // obj must be a WishData; any other type fails the cast before anything is posted.
        WishData wish = (WishData) obj;
        wish.selectedForManure = true;
        this.activity.mHandler.sendEmptyMessage(1);
        de.greenrobot.event.EventBus.getDefault().post(new WishEvent(WishEvent.TYPE_PUBLISH, wish));
    }

    @Override
    public void onFailure(String msg) {
        if (!StringUtils.isEmpty(msg)) {
            Message message = new Message();
            message.what = 2;
            message.obj = msg;
            this.activity.mHandler.sendMessage(message);
            return;
        }
        // An empty message sends a bare code 2, so PublishHandler shows its generic failure text.
        this.activity.mHandler.sendEmptyMessage(2);
    }
}
