/*
 * Sizes a note's network image after it loads. A failed load, or a load without a bitmap, gets a
 * fixed 110dp square stretched with FIT_XY. A bitmap under 110dp on either side is stretched so
 * its shorter side becomes 110dp while keeping its aspect, then capped by the screen. A larger
 * bitmap uses FIT_CENTER with adjustViewBounds, bounded by the screen width minus 30dp and by the
 * screen height.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.eloader.image.ETNetImageView;

class NoteImageLoadListener implements ETNetImageView.ImageLoadListener {

    final RichTextEditor editor;

    NoteImageLoadListener(RichTextEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onLoadSuccess(ETNetImageView image) {
        if (image == null) {
            return;
        }
        int defaultWidth = ViewUtils.dip2px(editor.getContext(), 110);
        if (image.getImageBitmap() == null) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(new RelativeLayout.LayoutParams(defaultWidth, defaultWidth));
            image.setAdjustViewBounds(false);
        } else {
            // The width cap leaves 30dp of horizontal margin. Height is capped only by the full
            // screen height.
            int maxWidth = AppConfig.screenWidth - ViewUtils.dip2px(editor.getContext(), 30);
            int maxHeight = AppConfig.screenHeight;
            int width = image.getImageBitmap().getWidth();
            int height = image.getImageBitmap().getHeight();
            // Bitmap pixel sizes are compared with 110dp converted to pixels, so the threshold
            // depends on screen density.
            if (width < defaultWidth || height < defaultWidth) {
                image.setAdjustViewBounds(false);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // This check guards the divisions below. A bitmap with a zero side falls back to
                // the square.
                if (width > 0 && height > 0) {
                    int setWidth = defaultWidth;
                    int setHeight = defaultWidth;
                    // Portrait bitmaps keep width 110dp and grow in height. For example, with
                    // defaultWidth 110 a 50x100 bitmap gives 110*100/50 = 220, then capped at
                    // maxHeight.
                    if (width < height) {
                        setHeight = defaultWidth * height / width;
                        if (setHeight > maxHeight)
                            setHeight = maxHeight;
                    } else {
                        // Landscape and square bitmaps keep height 110dp and widen. For example,
                        // 100x50 gives 110*100/50 = 220, capped at maxWidth, while a square gives
                        // exactly 110.
                        setWidth = defaultWidth * width / height;
                        if (setWidth > maxWidth)
                            setWidth = maxWidth;
                    }
                    image.setLayoutParams(new RelativeLayout.LayoutParams(setWidth, setHeight));
                } else {
                    image.setLayoutParams(new RelativeLayout.LayoutParams(defaultWidth, defaultWidth));
                }
            } else {
                // Large bitmaps keep their own proportions. adjustViewBounds lets the view shrink
                // to the scaled image within the max bounds.
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setMaxWidth(maxWidth);
                image.setMaxHeight(maxHeight);
                image.setAdjustViewBounds(true);
            }
        }

    }

    @Override
    public void onLoadFailed(ETNetImageView image, String url) {
        if (image == null) {
            return;
        }
        // This is the same 110dp FIT_XY square used for a success without a bitmap.
        int defaultWidth = ViewUtils.dip2px(editor.getContext(), 110);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new RelativeLayout.LayoutParams(defaultWidth, defaultWidth));
        image.setAdjustViewBounds(false);
    }
}
