/*
 * Receives the result of a cover image load for one playlist position: on success it stores the
 * bitmap on the service and redraws that position's notification, and on error it clears the
 * stored bitmap.
 */
package cn.ralvitor.ecalendar.pad.night;

import net.rentarex.RequestError;
import cn.ralvitor.eloader.image.ImageLoader.ImageLoadListener;
import cn.ralvitor.eloader.image.ImageLoader.LoadedImage;

class CoverLoadCallback implements ImageLoadListener {

	final NightPlayService service;
	final int position;

	CoverLoadCallback(final NightPlayService service, final int position) {
		this.service = service;
		this.position = position;
	}

	@Override
	public void onImageLoaded(final LoadedImage imageData, final boolean immediate) {
		service.coverBitmap = imageData.getBitmap();
		service.showNotification(position);
	}

	@Override
	public void onLoadError(final RequestError error) {
		service.coverBitmap = null;
	}
}
