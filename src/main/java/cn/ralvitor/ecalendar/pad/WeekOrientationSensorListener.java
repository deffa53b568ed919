/*
 * Watches accelerometer readings for WeekActivity, handling at most one reading every 80 ms. It
 * converts each reading into a tilt angle, and records whether that angle lies inside a narrow
 * window. When the device moves into the window from outside it, the listener sets the viewed date
 * as the result and closes the page.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** 方向传感器监听，根据重力加速度计算角度，角度接近 0 时返回当前日期并关闭页面 */
class WeekOrientationSensorListener implements SensorEventListener {
    final WeekActivity activity;

    WeekOrientationSensorListener(WeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // Readings that arrive less than 80 ms after the last handled one are dropped without
        // updating the stored time.
        if (now - activity.lastSensorTime < 80)
            return;
        activity.lastSensorTime = now;
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        float magnitude = x * x + y * y;
        // Readings are used only when the sideways pull, sqrt(x²+y²), is at least half of |z|;
        // flatter readings leave orientation unchanged.
        if (magnitude * 4 >= z * z) {
            float oneEightyOverPi = 57.29578F;
            // Degrees come from the atan2 result times 180/π. Example: raw values (0.5, 9.7, 1.0)
            // give x -0.5 and -y 9.7, so atan2 is about 92.95°. That rounds to 93, and 90 - 93 =
            // -3, which the loop below normalises to 357.
            int angle = 90 - Math.round((float)Math.atan2((double)(-y), (double)x) * oneEightyOverPi);
            while(angle >= 360)
                angle -= 360;
            while(angle < 0)
                angle += 360;
            // The window covers angles 351 to 359 and 1 to 9; an angle of exactly 0 falls outside
            // both ranges.
            if((angle > 350 && angle < 360) || (angle > 0 && angle < 10)){
                // The page closes only when the previous accepted reading was outside the window,
                // so the first reading (-1) and readings that stay inside the window never close
                // it.
                if(activity.orientation != -1 && activity.orientation != 1){
                    Intent i1 = new Intent(); 
                    i1.putExtra("year", activity.viewYear);
                    i1.putExtra("month", activity.viewMonth);
                    i1.putExtra("date", activity.viewDate);
                    activity.setResult(Activity.RESULT_OK, i1);
                    activity.exitActivity();
                }
                activity.orientation = 1;
            } else {
                activity.orientation = 0;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }
}
