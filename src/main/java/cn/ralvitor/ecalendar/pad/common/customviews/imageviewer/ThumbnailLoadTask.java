/*
 * Background task for one page. For http or ftp URLs it asks the image loader for smaller cached
 * sizes, largest first, decodes the first one found under the app's image cache, and posts
 * ThumbnailShowTask to show it. Any other URL, or no cached file, shows nothing.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.graphics.BitmapFactory;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/** Shows the best already-cached smaller copy of a page's picture while the full one loads. */
class ThumbnailLoadTask implements Runnable {
	final ImageViewer.PageItemView holder;
	final String url;

	ThumbnailLoadTask(ImageViewer.PageItemView holder, String url) {
		this.holder = holder;
		this.url = url;
	}

	public void run() {
		try {
			if (url.startsWith("http") || url.startsWith("ftp")) {
				ImageLoaderManager2 imageLoaderManager = ImageLoaderManager2.getInstance(holder.getContext());
				// Starts at index length - 3 of the size table and walks down to 0.
				for (int i = ViewUtils.imageSizes.length - 3; i >= 0; i--) {
					String imagePath = imageLoaderManager.getImagePath(url, ViewUtils.imageSizes[i]);
					// A returned path equal to the URL ends the search at once.
					if (imagePath.equals(url))
						break;
					// Only files inside the app's image cache are decoded.
					if (imagePath.startsWith(AppConfig.imageCachePath)) {
						try {
							holder.bitmap = BitmapFactory.decodeFile(imagePath);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							holder.bitmap = null;
							System.gc();
							return;
						}
						// The bitmap is set on the view from the UI thread, and only if the full
						// picture has not loaded first.
						holder.post(new ThumbnailShowTask(holder));
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
