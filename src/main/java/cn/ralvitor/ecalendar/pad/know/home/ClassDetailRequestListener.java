/*
 * Relays the stages of the detail request to KnowClassDetailActivity. Start and partial hide the
 * loading view and progress shows it, while retry, fail and success post message 2 or 1 to
 * uiHandler. On success it also sends a broadcast and posts the parsed details on the default
 * EventBus as an ArticleDetailsEvent for any subscriber.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.bus.event.ArticleDetailsEvent;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

// 加载详情数据的请求回调
class ClassDetailRequestListener implements CallbackHolder.ExtendedCallback {

    final KnowClassDetailActivity activity;

    ClassDetailRequestListener(KnowClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(Object requestData) {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPartial(Object requestData) {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRetry(Object requestData) {
        // Retry and fail share message 2, and the boxed 1 or 0 tells them apart.
        activity.uiHandler.obtainMessage(2, 1).sendToTarget();
    }

    @Override
    public void onFail(Object requestData) {
        activity.uiHandler.obtainMessage(2, 0).sendToTarget();
    }

    @Override
    public void onSuccess(Object requestData) {
        BroadcastUtils.sendBroadcast(activity.activity,
                "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
        activity.uiHandler.obtainMessage(1, 0).sendToTarget();
        KnowArtsItemDetailsBean bean = (KnowArtsItemDetailsBean) requestData;
        // A null bean still sends the broadcast and message 1 but posts no event.
        if (bean != null) {
            ArticleDetailsEvent event = new ArticleDetailsEvent();
            event.details = bean;
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
    }
}
