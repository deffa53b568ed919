/*
 * Scrolls the tab list to one end, depending on where the selected tab lies. It looks for the
 * first tab whose id equals selectType and uses index 0 when no tab matches.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.bean.TabItem;

class ScrollToSelectedTabRunnable implements Runnable {
    final UGCDataAddActivity activity;

    ScrollToSelectedTabRunnable(UGCDataAddActivity uGCDataAddActivity) {
        this.activity = uGCDataAddActivity;
    }

    @Override
    public void run() {
        int i = 0;
        while (true) {
            if (i >= this.activity.tabAdapter.getData().size()) {
                i = 0;
                break;
            } else if (this.activity.selectType == ((TabItem) this.activity.tabAdapter.getData().get(i)).getId()) {
                break;
            } else {
                i++;
            }
        }
        // An index at or below half the tab count scrolls to the first tab, otherwise to the last.
        // With 7 tabs, 7 / 2 = 3, so index 3 goes to the start and index 4 to the end.
        if (i <= this.activity.tabAdapter.getData().size() / 2) {
            this.activity.mUgcTabRecyclerView.scrollToPosition(0);
        } else {
            UGCDataAddActivity uGCDataAddActivity = this.activity;
            uGCDataAddActivity.mUgcTabRecyclerView.scrollToPosition(uGCDataAddActivity.tabAdapter.getData().size() - 1);
        }
    }
}
