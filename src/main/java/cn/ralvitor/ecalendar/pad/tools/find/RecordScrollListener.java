/*
 * Runs the activity's exposure check when the record list stops scrolling.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.widget.AbsListView;

class RecordScrollListener implements AbsListView.OnScrollListener {
    final HistoryToolsRecordActivity activity;

    RecordScrollListener(HistoryToolsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE, so row exposure is checked each time scrolling stops.
        if (scrollState == 0) {
            activity.reportExposure();
        }
    }

    /**
     * Left empty, so no exposure check happens while the list is moving.
     */
    @Override
    public void onScroll(AbsListView absListView, int first, int visible, int total) {
    }
}
