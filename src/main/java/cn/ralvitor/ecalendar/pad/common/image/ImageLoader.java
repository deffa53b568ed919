/*
 * Declares the image-loading operations and ImageOptions, which carries the placeholder, the error
 * image and the scale type. GlideImageLoader skips any resource field left at -1. The ImageOptions
 * constructors and defaultOptions fill in unspecified values with the shape_common_img_bg drawable
 * and CENTER_CROP.
 */
package cn.ralvitor.ecalendar.pad.common.image;

import android.content.Context;
import android.widget.ImageView;

import cn.ralvitor.padcalendar.R;

public interface ImageLoader {

    void loadRes(Context context, ImageView imageView, int drawableId);

    /**
     * Loads url as a GIF and notifies the GifCallback once it is ready.
     */
    void loadGif(Context context, ImageView imageView, String url, ImageOptions options, GifCallback callback);

    void loadUrlWithOptions(Context context, ImageView imageView, String url, ImageOptions options);

    /**
     * Loads with no view and hands the result to the DrawableCallback instead.
     */
    void loadDrawable(Context context, String url, ImageOptions options, DrawableCallback callback);

    void loadUrl(Context context, ImageView imageView, String url);

    /**
     * Takes any model object; GlideImageLoader passes it to Glide unchanged.
     */
    void loadModel(Context context, ImageView imageView, Object resId);

    class ImageOptions {
        /**
         * 图片填充方式
         */
        public ImageView.ScaleType scaleType;

        /**
         * 占位图
         */
        public int placeholderRes = -1;

        /**
         * 错误图
         */
        public int errorRes = -1;

        public ImageOptions(int placeholderRes, int errorRes, ImageView.ScaleType scaleType) {
            this.placeholderRes = placeholderRes;
            this.errorRes = errorRes;
            this.scaleType = scaleType;
        }

        /**
         * Both resources use shape_common_img_bg with CENTER_CROP; the GlideImageLoader private
         * loaders fall back to this whenever options are null.
         */
        public static ImageOptions defaultOptions() {
            return new ImageOptions(R.drawable.shape_common_img_bg,
                    R.drawable.shape_common_img_bg,
                    ImageView.ScaleType.CENTER_CROP
            );
        }

        public ImageOptions(int placeholderRes, int errorRes) {
            this.placeholderRes = placeholderRes;
            this.errorRes = errorRes;
            this.scaleType = ImageView.ScaleType.CENTER_CROP;
        }

        public ImageOptions(ImageView.ScaleType scaleType) {
            this.placeholderRes = R.drawable.shape_common_img_bg;
            this.errorRes = R.drawable.shape_common_img_bg;
            this.scaleType = scaleType;
        }
    }
}
