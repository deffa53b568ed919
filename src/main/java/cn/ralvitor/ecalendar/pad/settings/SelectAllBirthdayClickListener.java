/*
 * Select-all toggle for the birthday import view. It sends message 1000, flips allSelected and
 * noneSelected together, sets every item's selected flag to match, updates the checkbox image, and
 * then sends 14 and 1001.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.padcalendar.R;

class SelectAllBirthdayClickListener implements View.OnClickListener{
    final CalendarImportBirthdayView view;

    SelectAllBirthdayClickListener(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        this.view.handler.sendEmptyMessage(1000);
        // allSelected true means this tap deselects every item; any other state, including a
        // partial selection, selects every item.
        if (this.view.allSelected) {
            this.view.allSelected = false;
            this.view.noneSelected = true;
            for (int i = 0; i < this.view.birthdayList.size(); i++) {
                ((CalendarImportBirthdayView.BirthdayItem) this.view.birthdayList.get(i)).selected = false;
            }
        } else {
            this.view.allSelected = true;
            this.view.noneSelected = false;
            for (int i = 0; i < this.view.birthdayList.size(); i++) {
                ((CalendarImportBirthdayView.BirthdayItem) this.view.birthdayList.get(i)).selected = true;
            }
        }
        this.view.selectAllImage.setImageResource(this.view.allSelected ? R.drawable.check_box_sel : R.drawable.check_box_bg);
        this.view.handler.sendEmptyMessage(14);
        this.view.handler.sendEmptyMessage(1001);
    }
}
