/*
 * Defers a push notification until its remote large icon is loaded. It captures the image loader,
 * the image URL and the fields showNotification needs. When run, it starts an image load whose
 * result goes to PushImageListener; dispatchPushMessage posts it to the main looper.
 */
package cn.ralvitor.ecalendar.pad.push;

import android.content.Context;

import net.rentarex.Request;

import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class PushImageTask implements Runnable {
    final ImageLoaderManager2 imageManager;
    final String imageUrl;
    final Context context;
    final int msgkind;
    final String link;
    final String alert;
    final String msg;
    final String cityKey;
    final int requestType;
    final int showType;
    final String clientid;
    final String code_m;
    final String ph_data;

    public void run() {
        // The 42dp target size matches the cached-path lookup in dispatchPushMessage, and the
        // listener receives this task so it can reach the captured push fields.
        imageManager.getImageLoader().loadImage(imageUrl, new PushImageListener(this), ViewUtils.dip2px(context, 42.0f), Request.CacheMode.AUTO, false, false);
    }

    PushImageTask(ImageLoaderManager2 adLoaderManager, String imageUrl, Context context, int msgkind, String link, String alert, String msg, String cityKey, int requestType, int showType, String clientid, String code_m, String ph_data) {

        imageManager = adLoaderManager;
        this.imageUrl = imageUrl;
        this.context = context;
        this.msgkind = msgkind;
        this.link = link;
        this.alert = alert;
        this.msg = msg;
        this.cityKey = cityKey;
        this.requestType = requestType;
        this.showType = showType;
        this.clientid = clientid;
        this.code_m = code_m;
        this.ph_data = ph_data;
    }
}
