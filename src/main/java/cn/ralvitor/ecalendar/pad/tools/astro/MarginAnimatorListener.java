package cn.ralvitor.ecalendar.pad.tools.astro;

import c.d.a.H;

class MarginAnimatorListener implements H.b_2 {
	final AstroRelativeLayout layout;

	MarginAnimatorListener(AstroRelativeLayout layout) {
		this.layout = layout;
	}

	/**
	 * Copies the Integer from animation.i() into moveParams.topMargin and reapplies it, moving
	 * moveView.
	 */
	@Override
	public void a(H animation) {
		int margin = (Integer) animation.i();
		layout.moveParams.topMargin = margin;
		layout.moveView.setLayoutParams(layout.moveParams);
	}
}
