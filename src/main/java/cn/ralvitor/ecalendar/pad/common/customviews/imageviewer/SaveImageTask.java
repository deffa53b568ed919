/*
 * Gallery save task: it inserts the bitmap into MediaStore, asks the media scanner to index the
 * file when its path can be found, and always posts one save-result message to the viewer's
 * handler.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Saves the shown picture to the gallery off the UI thread, then reports through the viewer's handler. */
class SaveImageTask implements Runnable {
	final ImageViewer2 viewer;
	final Bitmap bitmap;

	SaveImageTask(ImageViewer2 viewer, Bitmap bitmap) {
		this.viewer = viewer;
		this.bitmap = bitmap;
	}

	public void run() {
		boolean saved = false;
		try {
			// The title is the current time in milliseconds; a null return means nothing was
			// inserted.
			String url = MediaStore.Images.Media.insertImage(viewer.getContentResolver(), bitmap,
					String.valueOf(System.currentTimeMillis()), null);
			if (url != null) {
				saved = true;
				String path = viewer.getPathFromUri(viewer, Uri.parse(url));
				if (path != null) {
					// The scan request is sent only when the content URI maps back to a file path.
					viewer.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even after an exception, so the user always sees a result; arg1 is 1 for saved, 0
		// otherwise.
		viewer.handler.obtainMessage(ImageHandler.MSG_SAVE_DONE, saved ? 1 : 0, 0).sendToTarget();
	}
}
