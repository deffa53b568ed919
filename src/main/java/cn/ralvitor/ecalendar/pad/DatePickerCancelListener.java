/*
 * Cancel listener for the fragment's date picker dialog. It sends a "datepicker"/"cancel"
 * analytics event only while the owner's pickerCanceled flag is still false.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.DialogInterface;

import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;

class DatePickerCancelListener implements DialogInterface.OnCancelListener {
    final ECalendarFragment owner;

    DatePickerCancelListener(ECalendarFragment helper) {
        this.owner = helper;
    }

    public void onCancel(DialogInterface dialogInterface) {
        if (!this.owner.pickerCanceled) {
            AnalyticsTracker.trackEvent(this.owner.activity, "datepicker", "cancel");
        }
    }
}
