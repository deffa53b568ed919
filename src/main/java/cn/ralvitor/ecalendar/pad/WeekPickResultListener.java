package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

/**
 * Copies every picked date into the activity. The date is returned as the result, and the activity
 * finished, only when touchDeltaY is 0 and loadState is 1.
 */
class WeekPickResultListener implements WeekActivity.DateSelectListener {

    final WeekActivity activity;

    WeekPickResultListener(WeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDayChanged(CalendarDay day) {

    }

    @Override
    public void onDateSelected(int touchDeltaY, int loadState, int year, int month, int day, String selectedDayName, String selectedLunarDate, String selectedLunarDayName) {
        this.activity.year = year;
        this.activity.month = month;
        this.activity.day = day;
        if (touchDeltaY == 0 && loadState == 1) {
            Intent intent = new Intent();
            // Keys "year", "month" and "date" carry the picked day back to the caller.
            intent.putExtra("year", this.activity.year);
            intent.putExtra("month", this.activity.month);
            intent.putExtra("date", this.activity.day);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finishActivity();
        }
    }
}
