/*
 * Handles long presses on the notebook list. The pressed position is shifted past the header views
 * to index dataList. Header, out-of-range and itemType 3 rows are consumed without action. Any
 * other entry is passed to the fragment's noteManager together with a SelectModeStarter built from
 * the item and the pressed view.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

class NotebookItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final RecordNoteFragment fragment;

    NotebookItemLongClickListener(RecordNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        int now_pos = position - fragment.listView.getHeaderViewsCount();
        if (now_pos < 0 || fragment.dataList.size() == 0) {
            return true;
        }
        if (now_pos < fragment.dataList.size()) {
            EcalendarTableDataBean item = fragment.dataList.get(now_pos);
            if (item.itemType == 3) {
                return true;
            }
            // In edit mode, false is returned so the long press is reported as not consumed.
            if (fragment.isEditMode) {
                return false;
            }
            fragment.noteManager.prepareWithCallback(item, null, RecordNoteFragment.class.getName(), new SelectModeStarter(this, item, view));
        }
        return true;
    }

}
