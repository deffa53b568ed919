/*
 * Implements ImageLoader on Glide by routing each public load method into one of four private
 * loaders: static images into an ImageView, GIFs into an ImageView with or without a listener, and
 * Drawables delivered to a callback. Each private loader replaces null options with
 * ImageOptions.defaultOptions(), turns them into RequestOptions with buildOptions, and starts the
 * request through GlideConfig.with(context). If starting the request throws an
 * IllegalArgumentException, the loader logs a warning and drops the load.
 */
package cn.ralvitor.ecalendar.pad.common.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.common.helper.glide.config.GlideConfig;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadUrl(Context context, ImageView imageView, String url) {
        // Null options here end up as the default options inside the private loader, and .gif urls
        // are sent down the GIF path.
        loadUrlWithOptions(context, imageView, url, null);
    }

    @Override
    public void loadUrlWithOptions(Context context, ImageView imageView, String url, ImageOptions options) {
        // The choice is made by suffix alone: "a.gif" goes to the GIF loader, while "a.GIF" or
        // "a.gif?x=1" go to the static loader.
        if (ImageUtils.isGifUrl(url)) {
            loadGifWithOptions(context, imageView, url, options);
        } else {
            loadImageObject(context, imageView, url, options);
        }
    }

    @Override
    public void loadGif(Context context, ImageView imageView, String url, ImageOptions options, GifCallback callback) {
        // Unlike loadUrlWithOptions, this uses the GIF pipeline whatever the suffix, and it
        // attaches a listener so the callback is told when the GIF is ready.
        loadGifWithListener(context, imageView, url, options, callback);
    }

    @Override
    public void loadRes(Context context, ImageView imageView, int resId) {
        loadResWithOptions(context, imageView, resId, null);
    }

    public void loadResWithOptions(Context context, ImageView imageView, int resId, ImageOptions options) {
        loadImageObject(context, imageView, resId, options);
    }

    @Override
    public void loadModel(Context context, ImageView imageView, Object resId) {
        // The model goes to Glide unchanged, with the default options.
        loadImageObject(context, imageView, resId, null);
    }

    @Override
    public void loadDrawable(Context context, String url, ImageOptions options, DrawableCallback callback) {
        loadDrawableObject(context, url, options, callback);
    }

    public void loadGifWithOptions(Context context,
                                   ImageView imageView,
                                   String url,
                                   ImageOptions options) {
        loadGifObject(context, imageView, url, options);
    }

    private void loadGifWithListener(Context context,
                                     ImageView imageView,
                                     String url,
                                     ImageOptions options,
                                     GifCallback callback) {
        try {
            if (options == null) {
                options = ImageOptions.defaultOptions();
            }

            GlideConfig.with(context)
                    .asGif()
                    .load(url)
                    .apply(buildOptions(options))
                    .addListener(new GifLoadListener(this, callback))
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            Logger.warn("You cannot start a load for a destroyed activity.");
        }
    }

    /**
     * Same request as loadGifWithListener but with no listener; GIF loads keep Glide's transition
     * animation, while static loads switch it off.
     */
    private void loadGifObject(Context context,
                               ImageView imageView,
                               Object url,
                               ImageOptions options) {
        try {
            if (options == null) {
                options = ImageOptions.defaultOptions();
            }

            GlideConfig.with(context)
                    .asGif()
                    .load(url)
                    .apply(buildOptions(options))
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            Logger.warn("You cannot start a load for a destroyed activity.");
        }
    }

    private void loadImageObject(Context context,
                                 ImageView imageView,
                                 Object url,
                                 ImageOptions options) {
        try {
            if (options == null) {
                options = ImageOptions.defaultOptions();
            }

            // dontAnimate shows the image without Glide's transition animation.
            GlideConfig.with(context)
                    .load(url)
                    .apply(buildOptions(options))
                    .dontAnimate()
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            Logger.warn("You cannot start a load for a destroyed activity.");
        }
    }

    private void loadDrawableObject(Context context,
                                    Object url,
                                    ImageOptions options,
                                    DrawableCallback callback) {
        try {
            if (options == null) {
                options = ImageOptions.defaultOptions();
            }

            GlideConfig.with(context)
                    .load(url)
                    .apply(buildOptions(options))
                    .dontAnimate()
                    .into(new DrawableTarget(this, callback));
        } catch (IllegalArgumentException e) {
            Logger.warn("You cannot start a load for a destroyed activity.");
        }
    }

    /**
     * Translates ImageOptions into RequestOptions. Placeholder and error resources are applied
     * only when scaleType is set and the id is not -1. Only CENTER_CROP and FIT_CENTER map to a
     * transform. For example, ImageOptions(FIT_XY) gets a placeholder and an error image but no
     * crop or fit, while a null scaleType or null options gets centerCrop and no placeholder.
     */
    @SuppressLint("CheckResult")
    private RequestOptions buildOptions(ImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();

        if (options != null) {
            ImageView.ScaleType scaleType = options.scaleType;
            if (scaleType != null) {
                if (options.placeholderRes != -1) {
                    requestOptions.placeholder(options.placeholderRes);
                }
                if (options.errorRes != -1) {
                    requestOptions.error(options.errorRes);
                }
                switch (scaleType) {
                    case CENTER_CROP:
                        requestOptions.centerCrop();
                        break;
                    case FIT_CENTER:
                        requestOptions.fitCenter();
                        break;
                }
            } else {
                requestOptions.centerCrop();
            }
        } else {
            requestOptions.centerCrop();
        }

        return requestOptions;
    }
}
