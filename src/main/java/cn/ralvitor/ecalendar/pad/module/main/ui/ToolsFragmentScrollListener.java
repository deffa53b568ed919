/*
 * Re-checks ad exposure on the tools page each time the list stops scrolling, by calling
 * ToolsFragment.reportExposure when the state becomes SCROLL_STATE_IDLE.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.widget.AbsListView;

class ToolsFragmentScrollListener implements AbsListView.OnScrollListener {

    final ToolsFragment fragment;

    ToolsFragmentScrollListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.reportExposure();
        }
    }

    /**
     * Left empty so exposure is checked once per stop rather than on every scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {  }

}
