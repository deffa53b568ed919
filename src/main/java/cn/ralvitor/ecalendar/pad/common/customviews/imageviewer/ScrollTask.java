/*
 * Runnable that calls scrollToOffset on the view with fixed offsets, so the scroll can be posted
 * to run later.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

class ScrollTask implements Runnable {
	final LargeImageView view;
	final int offsetX;
	final int offsetY;

	ScrollTask(LargeImageView view, int offsetX, int offsetY) {
		this.view = view;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void run() {
		view.scrollToOffset(offsetX, offsetY);
	}

}
