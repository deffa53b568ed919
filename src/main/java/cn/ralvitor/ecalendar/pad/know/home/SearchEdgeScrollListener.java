package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;

class SearchEdgeScrollListener implements ObservableScrollView.ObservableScrollListener {

    final KnowSearchActivity activity;

    SearchEdgeScrollListener(KnowSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(View who, int left, int top, int oldLeft, int oldTop) {
    }

    /**
     * Any edge change, top or bottom, reports the exposure again. Scroll deltas are ignored.
     */
    @Override
    public void onEdgeChanged(boolean top, int edge) {
        activity.reportExposure();
    }
}
