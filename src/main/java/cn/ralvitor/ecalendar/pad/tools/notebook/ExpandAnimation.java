/*
 * Grows a view's layout height linearly from zero to targetHeight, making it VISIBLE on the first
 * frame. This is the reverse of the collapse animation.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {

	final AddressSelectActivity activity;

	final View view;
	final int targetHeight;

	ExpandAnimation(AddressSelectActivity activity, View view, int targetHeight) {
		this.activity = activity;
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// The first frame resets the height to zero before showing the view, so it appears at zero
		// height rather than at its previous size.
		if (interpolatedTime == 0) {
			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
			view.requestLayout();
		} else {
			// Example: targetHeight 200 at interpolatedTime 0.5 gives 100 pixels. The int cast
			// truncates any fraction.
			view.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
