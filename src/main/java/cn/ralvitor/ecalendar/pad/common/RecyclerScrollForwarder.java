/*
 * Scroll listener for ETBaseRecyclerView that forwards every scroll event to the view's external
 * listener and, when scrolling stops, reports the direction recorded by RecyclerTouchListener.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.support.v7.widget.RecyclerView;

class RecyclerScrollForwarder extends RecyclerView.OnScrollListener {
    final ETBaseRecyclerView recyclerView;

    RecyclerScrollForwarder(ETBaseRecyclerView etBaseRecyclerView) {
        this.recyclerView = etBaseRecyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (this.recyclerView.externalScrollListener != null) {
            this.recyclerView.externalScrollListener.onScrollStateChanged(recyclerView, newState);
        }
        // On the idle state (0) with a direction of 0 or 1 recorded, the direction goes to
        // onUpDownScroll once and is reset to -1, so one gesture gives one report.
        if (newState == 0 && this.recyclerView.upDownScrollListener != null && this.recyclerView.activePointerId >= 0) {
            this.recyclerView.upDownScrollListener.onUpDownScroll(this.recyclerView.activePointerId);
            this.recyclerView.activePointerId = -1;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.recyclerView.externalScrollListener != null) {
            this.recyclerView.externalScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
