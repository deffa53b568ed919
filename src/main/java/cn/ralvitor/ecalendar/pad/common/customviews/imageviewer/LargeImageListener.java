/*
 * Hands each loaded image to the LargeImageView for display. If showing it throws, the stack trace
 * is printed and the view's placeholder image is shown instead. Load errors are ignored.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import net.rentarex.RequestError;

class LargeImageListener implements cn.ralvitor.eloader.image.ImageLoader.ImageLoadListener {
	final LargeImageView view;

	LargeImageListener(LargeImageView view) {
		this.view = view;
	}

	@Override
	public void onImageLoaded(cn.ralvitor.eloader.image.ImageLoader.LoadedImage loadedImage, boolean shouldBeIntact) {
		try {
			view.showLoadedImage(loadedImage);
		} catch (Exception e) {
			e.printStackTrace();
			view.setImage(view.placeholderImage);
		}
	}

	@Override
	public void onLoadError(RequestError requestError) {

	}
}
