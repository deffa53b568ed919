/*
 * Scroll listener for the result screen. It sends message 200 to the UI handler on any vertical
 * change while lastScrollY is still 0.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import cn.ralvitor.ecalendar.pad.view.ETScrollView;

class ResultScrollListener implements ETScrollView.ScrollViewListener {
    final ResultActivity activity;

    ResultScrollListener(ResultActivity parent) {
        activity = parent;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (activity.lastScrollY == 0 && t != oldt) {
            activity.uiHandler.sendEmptyMessage(200);
        }
    }
}
