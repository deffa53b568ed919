/*
 * Shrinks a view's layout height linearly from targetHeight to zero, then hides it with GONE on
 * the last frame.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

	final AddressSelectActivity activity;

	final View view;
	final int targetHeight;

	CollapseAnimation(AddressSelectActivity activity, View view, int targetHeight) {
		this.activity = activity;
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// On the final frame the view is set to GONE rather than to height zero, so it stops
		// taking space in its parent.
		if (interpolatedTime == 1) {
			view.setVisibility(View.GONE);
		} else {
			// Example: targetHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150 pixels.
			// requestLayout makes the new height apply on the next layout pass.
			view.getLayoutParams().height = (int) (targetHeight - targetHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
