/*
 * Receives date changes from WeekActivity, copies the year, month and day into its view fields,
 * and, for a change with zero touch delta and load state 1, returns them as year, month and date
 * extras with RESULT_OK and finishes the activity.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

class WeekPickResultListener implements WeekActivity.DateChangeListener {

    final WeekActivity activity;

    WeekPickResultListener(WeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDaySelected(CalendarDay day) {

    }

    @Override
    public void onDateChanged(int touchDeltaY, int loadState, int year, int month, int day, boolean isLeap, int lunarMonth, int lunarDay) {
        this.activity.viewYear = year;
        this.activity.viewMonth = month;
        this.activity.viewDate = day;
        // The fields are updated on every call, even when the activity is not finished.
        if (touchDeltaY == 0 && loadState == 1) {
            Intent intent = new Intent();
            intent.putExtra("year", this.activity.viewYear);
            intent.putExtra("month", this.activity.viewMonth);
            intent.putExtra("date", this.activity.viewDate);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
