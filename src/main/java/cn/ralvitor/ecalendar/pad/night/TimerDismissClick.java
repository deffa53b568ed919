/*
 * Click listener that closes the timer dialog through its dismiss override, which skips finishing
 * activities.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

class TimerDismissClick implements View.OnClickListener {
	final NightTimerDialog dialog;

	TimerDismissClick(final NightTimerDialog nightTimerDialog) {
		this.dialog = nightTimerDialog;
	}

	@Override
	public final void onClick(final View view) {
		this.dialog.dismiss();
	}
}
