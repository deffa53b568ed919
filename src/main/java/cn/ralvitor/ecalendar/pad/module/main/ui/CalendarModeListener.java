package cn.ralvitor.ecalendar.pad.module.main.ui;

import b.b.c.f_2;

import cn.ralvitor.ecalendar.pad.module.main.component.widget.CalendarModeDialog;

/**
 * Passes the mode picked in CalendarModeDialog to the calendar presenter, logging the value first.
 */
class CalendarModeListener implements CalendarModeDialog.OnModeChosenListener {
        final MainActivity activity;

        CalendarModeListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onModeChosen(int modeType) {
            f_2.a("calendar mode choose result is [" + modeType + "]");
            activity.calendarPresenter.setCalendarMode(modeType);
        }
    }
