package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

/** Sets the decoded thumbnail on the UI thread, unless the full picture already replaced it. */
class ThumbnailShowTask implements Runnable {
	final ImageViewer.PageItemView holder;

	ThumbnailShowTask(ImageViewer.PageItemView holder) {
		this.holder = holder;
	}

	public void run() {
		if (!holder.loaded) {
			holder.imageView.setImageBitmap(holder.bitmap);
		}
	}
}
