/*
 * Back button handler for the birthday import view: it finishes the hosting activity when the view
 * reports it can finish, otherwise it steps the view back.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Activity;
import android.view.View;

class CalendarImportBackClickListener implements View.OnClickListener{
    final CalendarImportBirthdayView view;

    CalendarImportBackClickListener(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The finish branch casts the view's context to Activity, so it requires an Activity
        // context.
        if (this.view.canFinish()) {
            ((Activity) this.view.context).finish();
        } else {
            this.view.back();
        }
    }
}
