/*
 * Asks for the next page of notes: when scrolling stops on the last row, message 1 goes to the
 * activity's handler after 100 ms. onScroll keeps the first visible row in loadState.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.AbsListView;

class ConfigureNoteScrollListener implements AbsListView.OnScrollListener {
    final ConfigureNote2x2Activity activity;

    ConfigureNoteScrollListener(ConfigureNote2x2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is idle and visibility 0 is View.VISIBLE; loadState != 0 means the first
        // visible row is not row 0.
        if (scrollState == 0 && this.activity.recordManager != null && !this.activity.recordManager.isLoading() && this.activity.noteAdapter != null && this.activity.loadState != 0 && this.activity.footerView.getVisibility() == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && !this.activity.recordManager.isLoading()) {
            this.activity.handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.loadState = firstVisibleItem;
    }
}
