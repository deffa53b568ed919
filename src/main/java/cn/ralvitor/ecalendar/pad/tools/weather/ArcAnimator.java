/*
 * Runs one animation step for an EnvironmentCircleView arc: below the target it grows sweepAngle
 * by step and invalidates, otherwise it draws the arc from 135° with the target sweep.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.graphics.Canvas;

class ArcAnimator
implements Runnable {
	final EnvironmentCircleView view;
	final float                 targetSweep;
	final float                 step;
	final Canvas                canvas;

	ArcAnimator(EnvironmentCircleView view, float targetSweep, float step, Canvas canvas) {
		this.view = view;
		this.targetSweep = targetSweep;
		this.step = step;
		this.canvas = canvas;
	}

	@Override
	public void run() {
		if (view.sweepAngle < targetSweep) {
			// Growth is checked before adding, so the sweep can pass the target by up to one step.
			view.sweepAngle += step;
			view.invalidate();
		} else {
			canvas.drawArc(view.arcBounds, 135, targetSweep, false, view.paint);
		}
	}
}
