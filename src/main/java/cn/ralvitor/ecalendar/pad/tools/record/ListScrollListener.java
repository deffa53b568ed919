/*
 * Schedules loading of the previous month when scrolling stops at the bottom of the list, and
 * tracks the first visible row.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener
{
    final FutureMainView owner;

    ListScrollListener(FutureMainView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        owner.selectedPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // The list is idle (state 0) and the loader is free. If the list is off its top row, the
        // loading control shows and the last row is visible, message 1 goes out after 100 ms for
        // RefreshHandler. Scrolling or a busy loader cancels it.
        if ((scrollState == 0) && (owner.dataLoader != null) && (!owner.dataLoader.isReading()))
        {
            if ((owner.listAdapter != null) && (owner.selectedPosition != 0) && (owner.loadingControlView.getVisibility() == View.VISIBLE) && (view.getLastVisiblePosition() == -1 + view.getCount()))
                owner.handler.sendEmptyMessageDelayed(1, 100L);
        }
        else
            owner.handler.removeMessages(1);
    }
}
