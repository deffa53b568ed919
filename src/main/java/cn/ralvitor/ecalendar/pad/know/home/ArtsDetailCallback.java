/*
 * Turns a successful article-details response into an ArticleDetailsEvent with autoPlay set and
 * posts it on the default EventBus. The start, progress, partial, retry and failure stages are
 * left empty, so they produce no event.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.bus.event.ArticleDetailsEvent;

class ArtsDetailCallback implements CallbackHolder.ExtendedCallback {
    private final KnowMediaService mediaService;

    ArtsDetailCallback(KnowMediaService service) {
        this.mediaService = service;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(Object result) {

    }

    @Override
    public void onSuccess(Object result) {
        KnowArtsItemDetailsBean bean = (KnowArtsItemDetailsBean) result;
        // A null result posts nothing, so subscribers only receive events that carry details.
        if (bean != null) {
            ArticleDetailsEvent event = new ArticleDetailsEvent();
            event.details = bean;
            event.autoPlay = true;
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onPartial(Object result) {

    }

    @Override
    public void onRetry(Object error) {

    }

    @Override
    public void onFail(Object error) {

    }
}
