/*
 * Takes the result of one splash ad image load and stores it on the SplashAdManager. A non-null
 * bitmap sets the manager's ad and bitmap together and then runs the optional callback. A null
 * bitmap changes nothing.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.AdBean;

class SplashAdImageLoadListener implements cn.ralvitor.eloader.image.ImageLoader.ImageLoadListener {
    final SplashAdManager owner;
    final AdBean ad;
    final SplashAdManager.OnAdReadyListener callback;

    SplashAdImageLoadListener(SplashAdManager owner, AdBean ad, SplashAdManager.OnAdReadyListener callback) {
        this.owner = owner;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void onImageLoaded(cn.ralvitor.eloader.image.ImageLoader.LoadedImage response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            owner.ad = ad;
            owner.bitmap = response.getBitmap();
            if (callback != null) {
                callback.onCallback();
            }
        }
    }

    @Override
    public void onLoadError(net.rentarex.RequestError error) {
        // An error clears both fields without calling the callback.
        owner.ad = null;
        owner.bitmap = null;
    }
}
