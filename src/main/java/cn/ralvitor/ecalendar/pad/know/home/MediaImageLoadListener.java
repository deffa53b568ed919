/*
 * Stores the loaded cover bitmap on KnowMediaService and redraws its notification. A load error
 * clears the bitmap without calling showNotification, so the notification is not redrawn.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.eloader.image.ImageLoader;

// 通知栏封面图加载回调
class MediaImageLoadListener implements ImageLoader.ImageLoadListener {

    final KnowMediaService service;

    MediaImageLoadListener(KnowMediaService service) {
        this.service = service;
    }

    @Override
    public void onImageLoaded(ImageLoader.LoadedImage loadedImage, boolean loadedFromCache) {
        service.coverBitmap = loadedImage.getBitmap();
        service.showNotification();
    }

    @Override
    public void onLoadError(net.rentarex.RequestError error) {
        service.coverBitmap = null;
    }
}
