/*
 * Sets the bitmap decoded by a LoadImageTask on that page's placeholder view.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

class ShowBitmapTask implements Runnable {

	final LoadImageTask task;

	ShowBitmapTask(LoadImageTask task) {
		this.task = task;
	}

	public void run() {
		task.holder.placeholderView.setImageBitmap(task.holder.bitmap);
	}
}
