/*
 * Callback that is handed the GifDrawable once a GIF requested through GlideImageLoader.loadGif
 * has loaded.
 */
package cn.ralvitor.ecalendar.pad.common.image;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * 图片加载完成的回调（针对gif图片）
 */
public abstract class GifCallback {
    public abstract void onGifReady(GifDrawable gifDrawable);
}
