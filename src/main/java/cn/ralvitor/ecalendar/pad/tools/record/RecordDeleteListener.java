/*
 * Handles the result of an entry action started by a long click at a known list position. It then
 * patches the controller's adapter, empty-state view and login bar in place instead of reloading.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

class RecordDeleteListener implements CalendarEntryActions.ItemCallback {
    final RecordItemLongClickListener owner;
    final int position;

    RecordDeleteListener(RecordItemLongClickListener recordItemLongClickListener, int i) {
        owner = recordItemLongClickListener;
        position = i;
    }

    @Override
    public void accept(EcalendarTableDataBean item) {
        if (item.lineType == 4) {//todo
            owner.owner.reload("itemLongClick");
        } else {
            // Runs before the item leaves the list, while position still indexes items as they
            // were at the long click.
            owner.owner.removeDividerAt(position, owner.owner.adapter.items);
            owner.owner.adapter.items.remove(item);
            owner.owner.adapter.notifyDataSetChanged();
            if (owner.owner.emptyNoteLayout != null && owner.owner.adapter != null && owner.owner.adapter.items.size() == 0) {
                owner.owner.emptyNoteLayout.setVisibility(View.VISIBLE);
            } else if (owner.owner.emptyNoteLayout != null && owner.owner.emptyNoteLayout.getVisibility() == View.VISIBLE) {
                owner.owner.emptyNoteLayout.setVisibility(View.GONE);
            }
            // The login bar appears only when entries remain and SyncPrefs has no user id;
            // otherwise it is hidden.
            if (owner.owner.adapter != null && owner.owner.adapter.items.size() > 0 && TextUtils.isEmpty(SyncPrefs.getInstance(owner.owner.activity).getUserId())) {
                owner.owner.loginBar.setVisibility(View.VISIBLE);
            } else {
                owner.owner.loginBar.setVisibility(View.GONE);
            }
        }
    }
}
