/*
 * Forwards a click on the button area to the cancel text view, which runs that view's own click
 * listener.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;
import android.widget.TextView;

class TimerCancelClick implements View.OnClickListener {
	final NightTimerDialog dialog;
	final TextView cancelView;

	TimerCancelClick(final NightTimerDialog nightTimerDialog, final TextView textView) {
		this.dialog = nightTimerDialog;
		this.cancelView = textView;
	}

	@Override
	public final void onClick(final View view) {
		this.cancelView.performClick();
	}
}
