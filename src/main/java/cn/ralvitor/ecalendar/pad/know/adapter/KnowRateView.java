/*
 * Draws starNum copies of the star drawable in one row, starting at the top-left corner, and
 * setStarNum changes the count and requests a redraw. The bitmap is drawn at its decoded size,
 * while starSize only sets the horizontal step.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class KnowRateView extends View {

    private Paint paint;
    private int starSize;
    private int starGap;
    private Bitmap starBitmap;

    private int starNum;

    private final Context context;

    public KnowRateView(Context c) {
        this(c, null);
    }

    public KnowRateView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        initResources();
    }

    private void initResources() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        starSize = ViewUtils.dip2px(context, 12.0F);
        starGap = ViewUtils.dip2px(context, 6.0F);
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rate_star);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = 0;
        // Each star starts starSize + starGap pixels after the previous one; if 12 dp and 6 dp
        // convert to 24 and 12 px, the stars begin at x = 0, 36 and 72. A count of zero or less
        // draws nothing.
        for (int i=0;i<starNum;i++) {
            canvas.drawBitmap(starBitmap, left, 0, paint);
            left += (starSize+starGap);
        }
    }

    public void setStarNum(int num) {
        starNum = num;
        invalidate();
    }

}
