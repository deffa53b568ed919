/*
 * Turns sensor readings into two actions on the calendar fragment: a fast shake jumps back to
 * today, and tilt picks a screen orientation. The last reading and its time are stored on the
 * fragment, so the change is measured between readings that were used.
 */
package cn.ralvitor.ecalendar.pad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

class OrientationSensorListener implements SensorEventListener {

	final ECalendarFragment owner;

	OrientationSensorListener(ECalendarFragment eCalendarFragment) {
		super();
		this.owner = eCalendarFragment;
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Readings under 80ms apart are dropped; lastUpdateTime advances only when a reading is used.
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - owner.lastUpdateTime;
		if (timeInterval < 80) {
			return;
		}
		owner.lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - owner.lastX;
		float deltaY = y - owner.lastY;
		float deltaZ = z - owner.lastZ;
		owner.lastX = x;
		owner.lastY = y;
		owner.lastZ = z;
		// Change per millisecond, scaled by 10000. A change vector of length 20 over 80 ms gives
		// 20 / 80 * 10000 = 2500, exactly the shake threshold.
		double rate = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

		if (rate >= 2500) {
			// 只有当前日期不在今天的情况下才摇动触发回到今天
			if (!((owner.selectedDate == owner.todayDate)
					&& (owner.selectedMonth == owner.todayMonth) && (owner.selectedYear == owner.todayYear))) {
				// While the day list loads, a shake also skips the orientation check below.
				if (owner.dayDataView.isLoading()) {
					return;
				}
				// Selects today and hides the back-to-today controls, then updates the ads, shows
				// the data page and switches to screen 4.
				owner.selectedYear = owner.todayYear;
				owner.selectedMonth = owner.todayMonth;
				owner.selectedDate = owner.todayDate;
				owner.backTodayButton.setVisibility(View.INVISIBLE);
				owner.todayPointView.setVisibility(View.INVISIBLE);
				owner.todayPointView.clearAnimation();
				owner.updateAdVisibility();
				owner.showDataPage(true);
				owner.switchScreen(4);
			}
		}
		float valuesX = -event.values[0];
		float valuesY = -event.values[1];
		float valuesZ = -event.values[2];
		float pow2X = valuesX * valuesX;
		float pow2Y = valuesY * valuesY;
		// The tilt test needs x² + y² to be at least a quarter of z², so gravity must not lie
		// mostly along the screen's normal.
		float result = pow2X + pow2Y;
		if (result * 4 >= valuesZ * valuesZ)// 设备倾斜到一定角度时才判断方向
		{
			float atan = (float) Math.atan2(-valuesY, valuesX);
			// 57.29578 converts radians to degrees, and j is 90 minus that angle, wrapped into
			// 0..359. Example: raw x = -9.8 and y = 0 give atan2(0, 9.8) = 0, so j = 90 and screen
			// 3 is chosen.
			float zhi = atan * 57.29578F;
			int i = Math.round(zhi);
			int j = 90 - i;
			while (j >= 360) {
				j -= 360;
			}
			while (j < 0) {
				j += 360;
			}

			// A value of j outside these windows leaves the screen unchanged.
			if (j > 80 && j < 100)// 接近90度
			{
				owner.onScreenChanged(3);
			} else if (j > 260 && j < 280)// 接近270度
			{
				owner.onScreenChanged(1);
			} else if ((j > 350 && j < 360) || (j > 0 && j < 10))// 接近0度
			{
				owner.onScreenChanged(0);
			}
		}
	}
}
