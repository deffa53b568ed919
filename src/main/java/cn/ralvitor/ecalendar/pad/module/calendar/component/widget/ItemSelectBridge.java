/*
 * Forwards each up/down scroll value from the list view to the owning PeacockManager2's
 * scrollCallback, and drops it while that callback is null.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.common.ETBaseListView;

class ItemSelectBridge implements ETBaseListView.OnUpDownScrollListener {
    final PeacockManager2 owner;

    ItemSelectBridge(PeacockManager2 peacockManager) {
        owner = peacockManager;
    }

    @Override
    public void onScroll(int i) {
        if (owner.scrollCallback != null) {
            owner.scrollCallback.onScrollChanged(i);
        }
    }
}
