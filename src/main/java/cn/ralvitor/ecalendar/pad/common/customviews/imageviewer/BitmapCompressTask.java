/*
 * Re-encodes a loaded bitmap as PNG into a fresh byte buffer stored on the view. It then sends
 * message 1000 to the view's load handler so the view can continue from that buffer.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

class BitmapCompressTask implements Runnable {
	final LargeImageView view;
	final cn.ralvitor.eloader.image.ImageLoader.LoadedImage loadedImage;

	BitmapCompressTask(LargeImageView view, cn.ralvitor.eloader.image.ImageLoader.LoadedImage loadedImage) {
		this.view = view;
		this.loadedImage = loadedImage;
	}

	public void run() {
		view.imageStream = new ByteArrayOutputStream();
		loadedImage.getBitmap().compress(Bitmap.CompressFormat.PNG, 80, view.imageStream);
		view.loadHandler.sendEmptyMessage(1000);
	}
}
