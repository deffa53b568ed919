package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

/** A tap on the empty state asks for the permission and loads again. */
class NoDataClickListener implements View.OnClickListener {
    final CalendarImportBirthdayView view;

    NoDataClickListener(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.noDataLayout.setVisibility(View.GONE);
        view.getDataWithPermiss();
    }
}
