/*
 * Long-press handler for the group list that does nothing except return true, so every long press
 * is reported as consumed.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NoteBookGroupActivity activity;

    CategoryItemLongClickListener(NoteBookGroupActivity noteBookGroupActivity) {
        activity = noteBookGroupActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
