/*
 * For http or ftp urls, looks for a cached copy of the image at one of the listed sizes and
 * decodes it in run(). A ShowBitmapTask is then posted through the page's handler so the
 * placeholder view displays it.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.graphics.BitmapFactory;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class LoadImageTask implements Runnable {
	final ImageViewer2.PhotoPageView holder;
	final String url;

	LoadImageTask(ImageViewer2.PhotoPageView holder, String url) {
		this.holder = holder;
		this.url = url;
	}

	public void run() {
		try {
			if (url.startsWith("http") || url.startsWith("ftp")) {
				ImageLoaderManager2 imageLoaderManager = ImageLoaderManager2.getInstance(holder.getContext());
				// Walks the size table from its third-to-last entry down to index 0 and stops at
				// the first path inside the image cache. A path equal to the url ends the search.
				for (int i = ViewUtils.imageSizes.length - 3; i >= 0; i--) {
					String imagePath = imageLoaderManager.getImagePath(url, ViewUtils.imageSizes[i]);
					if (imagePath.equals(url))
						break;
					if (imagePath.startsWith(AppConfig.imageCachePath)) {
						try {
							holder.bitmap = BitmapFactory.decodeFile(imagePath);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							holder.bitmap = null;
							System.gc();
							return;
						}
						holder.getHandler().post(new ShowBitmapTask(this));
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
