/*
 * Receives the mode picked in the calendar mode dialog, logs it at debug level and passes the
 * integer unchanged to the activity's calendar presenter.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.module.main.component.widget.CalendarModeDialog;

class CalendarModeListener implements CalendarModeDialog.OnModeChosenListener {
        final MainActivity activity;

        CalendarModeListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onModeChosen(int modeType) {
            Logger.debug("calendar mode choose result is [" + modeType + "]");
            activity.calendarPresenter.setMode(modeType);
        }
    }
