/*
 * Receives the search-hint keyword response for a KnowSearchActivity. When the list has entries,
 * it stores them on the activity and asks the activity to fill the hint keyword view. Start,
 * progress and failure are ignored.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchHintKeywordsBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class HintKeywordsCallback implements CallbackHolder.BaseCallback {

    final KnowSearchActivity activity;

    HintKeywordsCallback(KnowSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(Object progress) {
    }

    @Override
    public void onSuccess(Object result) {
        KnowSearchHintKeywordsBean data = (KnowSearchHintKeywordsBean) result;
        // A null response, a null list or an empty list leaves the activity's earlier hint
        // keywords and view untouched.
        if (data != null && data.data != null && data.data.size() > 0) {
            activity.hintKeywords = data.data;
            activity.fillHintKeyword();
        }
    }

    @Override
    public void onFail(Object throwable) {
    }
}
