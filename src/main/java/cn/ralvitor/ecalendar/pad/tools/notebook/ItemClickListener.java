/*
 * Handles taps on rows of the note list and reads and changes RecordNoteFragment's list, selection
 * and mode fields directly. Outside edit mode a tap hands the entry to the fragment's noteManager.
 * In edit mode a tap toggles the entry in selectedList. It then refreshes the row checkbox and the
 * host activity's delete-mode controls to match the new selection size.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.padcalendar.R;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final RecordNoteFragment fragment;

    ItemClickListener(RecordNoteFragment recordnotefragment) {
        fragment = recordnotefragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean flag;
        int count;
        flag = false;
        // Positions from the AdapterView count header rows, so the header count is subtracted to
        // index dataList; with one header, a tap at position 1 maps to dataList index 0.
        count = fragment.listView.getHeaderViewsCount();
        position -= count;
        // Taps on a header (negative index), on an empty list, or past the last entry are ignored.
        if (position >= 0 && fragment.dataList.size() != 0) {
            if (position >= fragment.dataList.size()) {
                return;
            }
        } else {
            return;
        }
        final EcalendarTableDataBean data = fragment.dataList.get(position);
        if (fragment.isEditMode) {
            // Entries whose itemType is 3 cannot be selected, so tapping one in edit mode does
            // nothing.
            if (data.itemType != 3) {
                // Toggles membership; flag ends up as the row's new checked state.
                if (fragment.selectedList.contains(data)) {
                    fragment.selectedList.remove(data);
                    flag = false;
                } else {
                    fragment.selectedList.add(data);
                    flag = true;
                }
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.deleteMarkView);
                checkBox.setChecked(flag);
                // The host activity is cast to UGCDataListActivity, and each control below is
                // updated only when the activity and that view exist.
                UGCDataListActivity ugcDataListActivity = (UGCDataListActivity) fragment.getActivity();
                if (ugcDataListActivity != null) {
                    TextView deleteCountView = ugcDataListActivity.getDeleteModeTitleView();
                    if (deleteCountView != null) {
                        count = fragment.selectedList.size();
                        String deleteCountStr;
                        // With nothing selected the title prompts for a selection; otherwise it
                        // shows the count, so 3 selected entries give selected_item_count
                        // formatted with 3.
                        if (count == 0) {
                            deleteCountStr = fragment.getResources().getString(R.string.please_select_item);
                        } else {
                            deleteCountStr = fragment.getResources().getString(R.string.selected_item_count, new Object[]{
                                Integer.valueOf(count)
                            });
                        }
                        deleteCountView.setText(deleteCountStr);
                    }
                    TextView selectAllTitle = ugcDataListActivity.getSelectAllView();
                    if (selectAllTitle != null) {
                        count = fragment.countValidItems();
                        // When every selectable entry is selected the label offers select-none,
                        // otherwise select-all; countValidItems supplies the total it is compared
                        // against.
                        if (fragment.selectedList.size() == count) {
                            selectAllTitle.setText(R.string.msg_select_none);
                        } else {
                            selectAllTitle.setText(R.string.msg_select_all);
                        }
                    }
                    TextView deleteAllView = ugcDataListActivity.getDeleteAllView();
                    if (deleteAllView != null) {
                        // The delete action uses the highlight colour only while at least one
                        // entry is selected, and grey otherwise.
                        if (fragment.selectedList.size() != 0) {
                            deleteAllView.setTextColor(fragment.getResources().getColor(R.color.color_ff3322));
                        } else {
                            deleteAllView.setTextColor(fragment.getResources().getColor(R.color.color_AEAEAE));
                        }
                    }
                    CheckBox selectAllCheckView = ugcDataListActivity.getSelectAllCheckBox();
                    if (selectAllCheckView != null) {
                        count = fragment.countValidItems();
                        // The select-all checkbox uses the same full-selection test as the label
                        // above.
                        if (fragment.selectedList.size() != count) {
                            flag = false;
                        } else {
                            flag = true;
                        }
                        selectAllCheckView.setChecked(flag);
                    }
                }
            }
        } else {
            // Outside edit mode a tap opens the entry through the fragment's note manager.
            fragment.noteManager.viewEntry(data);
        }
    }
}
