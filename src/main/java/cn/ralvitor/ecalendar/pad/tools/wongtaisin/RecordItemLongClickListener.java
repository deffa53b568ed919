/*
 * Long-press handler for the records list that asks for confirmation before deleting a record. It
 * reuses one ConfirmDialog kept on the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.padcalendar.R;

class RecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WongTaiSinRecordActivity activity;

    RecordItemLongClickListener(WongTaiSinRecordActivity parent) {
        activity = parent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same header adjustment as taps. Out-of-range presses still return true, so the long
        // press is consumed either way.
        position = position - activity.listView.getHeaderViewsCount();
        if (position < 0 || position >= activity.records.size()) {
            return true;
        }

        // The title, message and cancel button are set only once, when the dialog is first built.
        if (activity.dialog == null) {
            activity.dialog = new ConfirmDialog(activity.activity);
            activity.dialog.setTitleText(activity.getString(R.string.wenxintishi));
            activity.dialog.setMessageText(activity.getString(R.string.confirm_delete_qian));
            activity.dialog.setNegativeButton(activity.getString(R.string.btn_cancel), null);
        }
        // The positive button is replaced on every long press so it carries this press's position.
        // The delete then removes records at that index when confirmed.
        activity.dialog.setPositiveButton(activity.getString(R.string.btn_ok), new DeleteRecordClickListener(this, position));
        activity.dialog.show();

        return true;
    }
}
