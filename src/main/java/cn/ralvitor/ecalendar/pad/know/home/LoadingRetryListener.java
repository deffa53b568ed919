/*
 * Forwards a LoadingView retry tap to submitSearch, so a retry runs the same path as submitting a
 * new search.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.ecalendar.pad.common.LoadingView;

class LoadingRetryListener implements LoadingView.OnRetryListener {

    final KnowSearchActivity activity;

    LoadingRetryListener(KnowSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.submitSearch();
    }
}
