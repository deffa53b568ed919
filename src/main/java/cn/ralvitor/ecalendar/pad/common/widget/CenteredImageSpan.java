/*
 * An ImageSpan that draws its bitmap centered in the line box rather than on the baseline. It also
 * reports font metrics sized to the image, so the line makes room for it.
 */
package cn.ralvitor.ecalendar.pad.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Offsets from the line top by half the leftover height: top 0, bottom 40 and a 20-pixel
        // drawable give a translation of 10. The baseline y is not used.
        int transY = (bottom-top-drawable.getBounds().bottom)/2+top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // 以图片高度的一半为基准，向上偏移四分之一字体高度
            int halfHeight = drHeight / 2;
            int quarterFont = fontHeight / 4;
            // With a 40-pixel image and a 32-pixel font, half is 20 and a quarter is 8, so the
            // ascent is -28 and the descent 12, spanning exactly the image height.
            fm.ascent = -(halfHeight + quarterFont);
            fm.top = fm.ascent;
            fm.bottom = halfHeight - quarterFont;
            fm.descent = fm.bottom;
        }
        return rect.right;
    }
}
