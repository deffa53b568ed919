/*
 * CountDownTimer that drives the dialog's selected row. Each tick shows the remaining time as
 * mm:ss, and finishing clears the text to an empty string.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.os.CountDownTimer;

class TimerCountDown extends CountDownTimer {
	final NightTimerDialog dialog;

	TimerCountDown(final NightTimerDialog dialog, final long n, final long n2) {
		super(n, n2);
		this.dialog = dialog;
	}

	@Override
	public void onFinish() {
		this.dialog.updateCountDownText("");
	}

	@Override
	public void onTick(final long n) {
		this.dialog.updateCountDownText(this.dialog.formatCountDown(n));
	}
}
