/*
 * Glide target that loads with no view attached and passes the finished Drawable to the callback.
 * Because it is built without a size, it requests the image at its original dimensions. It handles
 * only success, so a failed load does not reach the callback.
 */
package cn.ralvitor.ecalendar.pad.common.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class DrawableTarget extends SimpleTarget<Drawable> {

    final GlideImageLoader loader;
    final DrawableCallback callback;

    DrawableTarget(GlideImageLoader loader, DrawableCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Drawable resource,
                                Transition<? super Drawable> transition) {
        if (callback != null) {
            callback.onDrawableReady(resource);
        }
    }
}
