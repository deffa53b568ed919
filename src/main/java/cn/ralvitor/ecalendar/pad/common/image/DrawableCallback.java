/*
 * Callback that receives the Drawable produced by GlideImageLoader.loadDrawable once loading
 * succeeds.
 */
package cn.ralvitor.ecalendar.pad.common.image;

import android.graphics.drawable.Drawable;

public abstract class DrawableCallback {
    public abstract void onDrawableReady(Drawable drawable);
}
