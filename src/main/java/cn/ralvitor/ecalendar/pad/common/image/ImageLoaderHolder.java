/*
 * Lazily creates one shared GlideImageLoader as the ImageLoader; the second check inside the lock
 * stops two first callers from each creating one.
 */
package cn.ralvitor.ecalendar.pad.common.image;

public class ImageLoaderHolder {

    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHolder.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }
}
