/*
 * Forwards up/down scroll states from the recycler view to the fragment's tab-change listener.
 * States are dropped while that listener is null.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.ETBaseRecyclerView;

class RecyclerScrollForwarder implements ETBaseRecyclerView.OnUpDownScrollListener {

    private final TabListFragment owner;

    RecyclerScrollForwarder(TabListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onUpDownScroll(int scrollState) {
        if (owner.tabChangeListener != null) {
            owner.tabChangeListener.onTabChanged(scrollState);
        }
    }
}
