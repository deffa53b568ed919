/*
 * Long-press handler for the alarm list. It turns the list position into an index into the
 * fragment's displayed beans, then opens an item menu whose button choices AlarmMenuCallback
 * handles.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.common.ItemMenuDialog;

class AlarmItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AlarmFragment owner;

    AlarmItemLongClickListener(AlarmFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift list positions. A press on a header, or an index past the end, returns
        // false so the press is not consumed.
        final int finalPos = position - owner.alarmList.getHeaderViewsCount();
        if (finalPos < 0 || finalPos >= owner.displayBeans.size()) {
            return false;
        }

        ItemMenuDialog dialog2 = new ItemMenuDialog(owner.activity);
        dialog2.setExtraButtonsVisible(true, true);
        dialog2.setListener(new AlarmMenuCallback(this, finalPos, dialog2));
        dialog2.show();
        return true;
    }
}
