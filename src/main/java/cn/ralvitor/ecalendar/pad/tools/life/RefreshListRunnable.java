/*
 * Runs with a freshly fetched list for LifeListFragment: a non-empty list replaces the shown data,
 * and then refreshData is always called.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import java.util.ArrayList;

class RefreshListRunnable implements Runnable {
    final LifeListFragment owner;
    final ArrayList list;

    RefreshListRunnable(LifeListFragment owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        // An empty list leaves the current rows and the empty view as they are; otherwise the rows
        // are swapped, refreshing stops and the empty view is hidden (8 is View.GONE).
        if (list.size() > 0) {
            owner.dataList.clear();
            owner.dataList.addAll(list);
            owner.refreshView.finishRefresh();
            owner.emptyView.setVisibility(8);
            owner.adapter.setData(owner.dataList);
            owner.adapter.notifyDataSetChanged();
        }
        // Runs whether or not the list was empty, so a fetch follows the cached display.
        owner.refreshData();
    }
}
