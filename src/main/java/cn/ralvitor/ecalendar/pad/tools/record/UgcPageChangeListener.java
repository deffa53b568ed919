/*
 * Tells UGCDataListActivity whether the first page, index 0, is now selected, each time the
 * selected page changes.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.tools.notice.OnPageSelectedListener;

class UgcPageChangeListener implements OnPageSelectedListener {
    final UGCDataListActivity activity;

    UgcPageChangeListener(UGCDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int pos) {
        activity.notifyFragmentVisibility(pos == 0);
    }
}
