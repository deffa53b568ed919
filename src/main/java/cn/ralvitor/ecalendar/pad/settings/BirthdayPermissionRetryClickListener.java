/*
 * Retry button handler: hides the permission prompt layout, then calls getDataWithPermiss on the
 * birthday import view to request the data again.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class BirthdayPermissionRetryClickListener implements View.OnClickListener {
    final CalendarImportBirthdayView view;

    BirthdayPermissionRetryClickListener(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.permissionLayout.setVisibility(View.GONE);
        this.view.getDataWithPermiss();
    }
}
