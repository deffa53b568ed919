/*
 * Accelerometer listener that detects a shake and starts a draw on the activity's panel. It
 * processes at most one reading per 80 ms and keeps the previous x, y and z on the activity. It
 * treats the length of the change between readings, divided by the elapsed time, as a speed.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeSensorListener implements SensorEventListener {
    final WongTaiSinActivity activity;

    ShakeSensorListener(WongTaiSinActivity parent) {
        activity = parent;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        long nowTime = System.currentTimeMillis();
        // On the first reading lastShakeTime is 0, so the interval is the whole clock value and
        // the speed comes out tiny.
        long timeInterval = nowTime - activity.lastShakeTime;
        // Skipped readings do not update lastShakeTime, so the interval is measured from the last
        // processed reading.
        if (timeInterval < 80) {
            return;
        }
        activity.lastShakeTime = nowTime;

        // 传入的x,y,z值都是重力加速度在三个轴上的分量
        // 也就是重力加速度在各轴上的投影
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // 与上一个传感器的值作差，求得的各轴上的差作为三维坐标系中的一个矢量
        // 求这个矢量的模，通过math中的sqrt方法，根号（x平方+y平方+z平方）
        float deltaX = x - activity.lastX;
        float deltaY = y - activity.lastY;
        float deltaZ = z - activity.lastZ;

        activity.lastX = x;
        activity.lastY = y;
        activity.lastZ = z;

        // For example, a change vector of length 10 over 100 ms gives 10 / 100 * 10000 = 1000,
        // just enough to draw.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (speed >= 1000 && activity.panel != null) {
            activity.panel.draw();
        }
    }
}
