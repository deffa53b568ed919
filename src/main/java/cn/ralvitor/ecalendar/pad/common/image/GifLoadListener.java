/*
 * Glide listener for GIF requests that reports a ready GifDrawable to the GifCallback and leaves
 * Glide's own handling of the request unchanged.
 */
package cn.ralvitor.ecalendar.pad.common.image;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GifLoadListener implements RequestListener<GifDrawable> {

    final GlideImageLoader loader;
    final GifCallback callback;

    GifLoadListener(GlideImageLoader loader, GifCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(
            GlideException e,
            Object model,
            Target<GifDrawable> target,
            boolean isFirstResource
    ) {
        // Returning false lets Glide go on to show the error resource on the target, and the
        // callback gets no notice of the failure.
        return false;
    }

    @Override
    public boolean onResourceReady(
            GifDrawable resource,
            Object model,
            Target<GifDrawable> target,
            DataSource dataSource, boolean isFirstResource
    ) {
        if (callback != null) {
            callback.onGifReady(resource);
        }
        // Returning false lets Glide still set the GIF on the ImageView target, which happens
        // after this callback has run.
        return false;
    }
}
