/*
 * Slides a view sideways while an int animator runs: each update puts the view's left edge at the
 * animated value and keeps its top, width and bottom.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.animation.ValueAnimator;
import android.view.View;

class FloatAdSlideListener implements ValueAnimator.AnimatorUpdateListener {
	final MineFloatAdLayout layout;
	final View view;
	
	FloatAdSlideListener(MineFloatAdLayout layout, View view) {
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs an int-valued animator such as ValueAnimator.ofInt; a float animator
		// would throw ClassCastException.
		int left = (int)animation.getAnimatedValue();
		view.layout(left, view.getTop(), left + view.getWidth(), view.getBottom());
	}
}
