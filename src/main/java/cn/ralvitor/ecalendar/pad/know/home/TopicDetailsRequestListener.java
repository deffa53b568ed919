/*
 * Relays the stages of the topic-details request to KnowTopicDetailsActivity. Start and partial
 * clear the loading flag, hide the refresh button and stop its animation, and hide the loading
 * view, while progress shows the loading view. Retry, fail and success also clear the flag and
 * hand off to the activity's handler, either as message 2 with a boxed 1 or 0, or as message 1
 * with the parsed bean.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

// 加载话题详情数据的请求回调
class TopicDetailsRequestListener implements CallbackHolder.ExtendedCallback {

    final KnowTopicDetailsActivity activity;

    TopicDetailsRequestListener(KnowTopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loading = false;
        if (activity.btnRefresh != null) {
            activity.btnRefresh.setVisibility(View.GONE);
            // Any running animation on the button is cleared along with hiding it.
            activity.btnRefresh.clearAnimation();
        }
        activity.loadingView.hide();
    }

    @Override
    public void onProgress(Object requestData) {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPartial(Object requestData) {
        activity.loading = false;
        if (activity.btnRefresh != null) {
            activity.btnRefresh.setVisibility(View.GONE);
            activity.btnRefresh.clearAnimation();
        }
        activity.loadingView.hide();
    }

    @Override
    public void onRetry(Object requestData) {
        activity.loading = false;
        activity.handler.obtainMessage(2, 1).sendToTarget();
    }

    @Override
    public void onFail(Object requestData) {
        activity.loading = false;
        activity.handler.obtainMessage(2, 0).sendToTarget();
    }

    @Override
    public void onSuccess(Object requestData) {
        activity.loading = false;
        KnowArtsItemDetailsBean bean = (KnowArtsItemDetailsBean) requestData;
        // The bean may be null, and the handler receives it as it is.
        activity.handler.obtainMessage(1, bean).sendToTarget();
    }
}
