/*
 * Handles the hot-keyword response for KnowSearchActivity by showing the keywords and then posting
 * a SearchExposureRunnable on the activity's contextHelper. The other callbacks do nothing.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchKeywordsBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class KeywordsCallback implements CallbackHolder.ExtendedCallback {

    final KnowSearchActivity activity;

    KeywordsCallback(KnowSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(Object progress) {

    }

    @Override
    public void onPartial(Object result) {

    }

    @Override
    public void onRetry(Object result) {

    }

    @Override
    public void onSuccess(Object result) {
        // A finishing activity gets neither the view update nor the exposure post.
        if (activity.isFinishing()) {
            return;
        }
        // The result is handed to showHotKeywords as is, so a null result reaches it too.
        KnowSearchKeywordsBean data = (KnowSearchKeywordsBean) result;
        activity.showHotKeywords(data);
        // Exposure is reported 500 ms after the hot keywords are laid out.
        activity.contextHelper.postDelayed(new SearchExposureRunnable(this), 500);
    }

    @Override
    public void onFail(Object throwable) {

    }
}
