/*
 * Handles the confirm tap on the owner's date picker by closing it and moving the owner to the
 * chosen day. A lunar pick is converted to a solar date first.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.view.View;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

class ConvertDateClickListener implements View.OnClickListener {
    final AlmanacDayView owner;

    ConvertDateClickListener(AlmanacDayView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.datePicker.cancel();
        boolean isSolar = this.owner.datePicker.isSolar;
        // The leap flag stays true only when the picker's leapMonth equals 1.
        boolean isLeap = true;
        int year;
        int month;
        int day;
        if (isSolar) {
            year = this.owner.datePicker.year;
            month = this.owner.datePicker.month;
            day = this.owner.datePicker.day;
        } else {
            if (this.owner.datePicker.leapMonth != 1) {
                isLeap = false;
            }

            // nongliToGongli returns the solar date as a long array of year, month and day in
            // indices 0-2.
            long[] solarDate = (new CnNongLiManager()).nongliToGongli(this.owner.datePicker.year, this.owner.datePicker.month, this.owner.datePicker.day, isLeap);
            year = (int)solarDate[0];
            month = (int)solarDate[1];
            day = (int)solarDate[2];
        }

        this.owner.setDate(year, month, day);
    }
}
