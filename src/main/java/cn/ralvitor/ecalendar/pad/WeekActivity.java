/*
 * Shows a full-screen week view for the date passed in the intent, falling back to today when any
 * part is missing. WeekViewController reports date changes through DateChangeListener. Month
 * updates reach the view through a listener that is registered in onCreate and removed in
 * onDestroy. While the page is resumed, an accelerometer listener may close it with the viewed
 * date as its result.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;

import java.util.Calendar;

/**
 * Full-screen week view. Rotating the device so the angle computed by WeekOrientationSensorListener
 * nears 0 returns the viewed date and closes the page.
 */
public class WeekActivity extends EFragmentActivity {
    WeekViewController weekView;
    private int currentYear, currentMonth, currentDate;
    int viewYear, viewMonth, viewDate;
    private SensorManager sensorManager;
    /**
     * -1 until the first accepted sensor reading; the sensor listener then sets it to 1 inside its
     * tilt window and 0 outside it.
     */
    int orientation = -1;
    /**
     * Time of the last handled sensor reading, in milliseconds, used by the sensor listener to
     * drop readings that come too close together.
     */
    long lastSensorTime;
    private SensorEventListener sensorListener = new WeekOrientationSensorListener(this);
    
    private ApplicationManager.MonthUpdateListener appCallback = new ViewChangeListener(this);

    private DateChangeListener weekCallback = new WeekPickResultListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView, so the window is
        // laid out without a status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        appManager.addMonthListener(appCallback);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get months 1 to 12, the range the intent
        // extras use.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDate = calendar.get(Calendar.DATE);

        Intent data = getIntent();
        viewYear = data.getIntExtra("nowView_year", 0);
        viewMonth = data.getIntExtra("nowView_month", 0);
        viewDate = data.getIntExtra("nowView_date", 0);
        // A 0 in any of the three extras replaces all three with today's date, so a partial date
        // is never shown.
        if (viewDate == 0 || viewMonth == 0 || viewYear == 0) {
            viewYear = currentYear;
            viewMonth = currentMonth;
            viewDate = currentDate;
        }
        weekView = new WeekViewController(this, true, weekCallback, viewYear,viewMonth, viewDate);
        setContentView(weekView.getView());
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        appManager.removeMonthListener(appCallback);
        if (weekView != null) {
            weekView.refreshAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so sensor readings stop
        // while the page is not in the foreground.
        if (sensorManager != null && sensorListener != null)
            sensorManager.unregisterListener(sensorListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered again on every resume, because onPause removes it.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Callback that the week view uses to report a scroll or date change, with solar and lunar
     * parts, and a tapped day.
     */
    interface DateChangeListener {
        public void onDateChanged(int touchDeltaY, int loadState, int year, int month, int day, boolean isLeap, int lunarMonth, int lunarDay);
        public void onDaySelected(CalendarDay item);
    }
}
