/*
 * Reports ad exposure again for the history list each time scrolling comes to rest.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.widget.AbsListView;

class HistoryScrollListener implements AbsListView.OnScrollListener {
    final NightTalkHistoryDialog dialog;

    HistoryScrollListener(NightTalkHistoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int i) {
        // State 0 is SCROLL_STATE_IDLE, so one report runs per finished scroll rather than one on
        // every scroll frame.
        if (i == 0) {
            dialog.reportExposure();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}
