/*
 * Title bar drawable that paints its solid color and, when enabled, a skin image on top of it. The
 * constructor decodes skin_img_titlebar_bg.jpg from the current skin directory once. It scales the
 * image to cover the screen width and the title bar height, which includes the status bar on API
 * 21 and later. draw places the image at the top-left corner, but only after
 * setBackgroundEnabled(true). After recycleBackground, only the color is drawn.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * TitleBar的ColorDrawable，在纯色背景之上绘制皮肤的标题栏背景图
 */
public class TitleBarDrawable extends ColorDrawable {

    private Bitmap background;
    private boolean backgroundEnabled = false;
    private Paint paint = new Paint();

    public TitleBarDrawable(Context context, int color) {
        super(color);
        if (background == null) {
            Bitmap srcBitmap = BitmapFactory.decodeFile(SkinHelper.getSkinPath(context, "skin_img_titlebar_bg.jpg"));
            // A missing or undecodable file leaves background null, and the drawable then paints
            // only its color.
            if (srcBitmap != null) {
                int oriWidth = srcBitmap.getWidth();
                int oriHeight = srcBitmap.getHeight();
                int width = AppConfig.screenWidth;
                int height = context.getResources().getDimensionPixelSize(R.dimen.titlebar_height);
                // On API 21 and later the target height also includes the status bar height.
                if (Build.VERSION.SDK_INT >= 21) {
                    height += ViewUtils.getStatusBarHeight(context);
                }
                float scaleWidth = ((float) width) * 1.0f / oriWidth;
                float scaleHeight = ((float) height) * 1.0f / oriHeight;
                Matrix matrix = new Matrix();
                float scale;
                // The larger factor is used so the scaled image covers both target sides. For
                // example, a 720x100 source for a 1080x200 target gives factors 1.5 and 2.0. The
                // 2.0 wins, producing a 1440x200 image that extends past the screen on the right.
                scale = Math.max(scaleWidth, scaleHeight);
                matrix.postScale(scale, scale);
                background = Bitmap.createBitmap(srcBitmap, 0, 0, oriWidth, oriHeight, matrix, false);
                // createBitmap返回的有可能是直接引用srcBitmap的，这时不应该回收srcBitmap
                if (background != srcBitmap) {
                    if (!srcBitmap.isRecycled()) {
                        srcBitmap.recycle();
                    }
                }
                // Antialiasing and bitmap filtering smooth the scaled image when it is drawn.
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
            }
        }
    }

    public void recycleBackground() {
        if (background != null) {
            background.recycle();
            background = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The image is drawn only when it exists, is not recycled and has been enabled. The color
        // from super is always drawn underneath it.
        if (background != null && !background.isRecycled() && backgroundEnabled) {
            canvas.drawBitmap(background, 0, 0, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Clamps alpha to 0..255; for example, 300 becomes 255 and -5 becomes 0. The image paint
        // and the base color receive the same clamped value.
        alpha = (alpha <= 0) ? 0 : ((alpha > 255) ? 255 : alpha);
        paint.setAlpha(alpha);
        super.setAlpha(alpha);
    }

    public void setBackgroundEnabled(boolean enabled) {
        // Invalidates only when the flag actually changes, which avoids redraws on repeated calls.
        if (backgroundEnabled != enabled) {
            backgroundEnabled = enabled;
            invalidateSelf();
        }
    }
}
