package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

/** Takes the taps on the loading cover, so the list under it gets none while loading. */
class LoadingViewClickListener implements View.OnClickListener {
    final CalendarImportBirthdayView view;

    LoadingViewClickListener(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
