package cn.ralvitor.ecalendar.pad.tools.astro;

import com.nineoldandroids.animation.ValueAnimator;

class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final AstroRelativeLayout layout;

	MarginAnimatorListener(AstroRelativeLayout layout) {
		this.layout = layout;
	}

	/**
	 * Copies the Integer from animation.getAnimatedValue() into moveParams.topMargin and reapplies it, moving
	 * moveView.
	 */
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int margin = (Integer) animation.getAnimatedValue();
		layout.moveParams.topMargin = margin;
		layout.moveView.setLayoutParams(layout.moveParams);
	}
}
