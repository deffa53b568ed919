/*
 * Toggles one birthday row's checked flag and keeps the select-all control in step. Unchecking a
 * row always shows the select-all box as unchecked. Checking a row clears uncheckAll and lets
 * updateSelectAllState recompute the select-all state. The list is redrawn in both cases.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.padcalendar.R;

class BirthdayCheckClickListener implements View.OnClickListener {
    final CalendarImportBirthdayView.BirthdayAdapter adapter;
    final CalendarImportBirthdayView.BirthdayItem item;

    BirthdayCheckClickListener(CalendarImportBirthdayView.BirthdayAdapter birthdayAdapter,
            CalendarImportBirthdayView.BirthdayItem birthdayItem) {
        adapter = birthdayAdapter;
        item = birthdayItem;
    }

    @Override
    public void onClick(View view) {
        if (item.checked) {
            item.checked = false;
            adapter.view.selectAllImage.setImageResource(R.drawable.check_box_bg);
        } else {
            adapter.view.uncheckAll = false;
            item.checked = true;
            adapter.view.updateSelectAllState();
        }
        adapter.view.birthdayAdapter.notifyDataSetChanged();
    }
}
