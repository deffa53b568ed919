/*
 * Draws one row of seven weekday names, each centered in an equal-width column, starting from
 * either Sunday or Monday. Every constructor calls initPaint to set up the text paint. onDraw
 * derives the column widths and a shared baseline from the current size. setWeekFirstDay switches
 * the day order and asks for a redraw only when the value actually changes.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class WeekTitleView extends View {

    private Context context;
    private Paint paint;
    private Paint.FontMetricsInt fontMetrics;
    private int weekFirstDay = 0;

    public WeekTitleView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setTextSize(ViewUtils.toPx(context, 11.0F));
        paint.setColor(getResources().getColor(R.color.gray5));
        // Font metrics are read after the text size is set because they depend on it, and onDraw
        // uses them for vertical centering.
        fontMetrics = paint.getFontMetricsInt();
        // With CENTER alignment the x given to drawText is the middle of the text, which is why
        // onDraw passes each column's centerX.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The row spans from the top padding to the bottom. With padding 0, height 40,
        // fontMetrics.top -30 and bottom 8, the baseline below is 0 + (40 - 8 - 30) / 2 + 30 = 31,
        // so the glyphs occupy y 1 to 39.
        int top = getPaddingTop();
        Rect rect = new Rect(0, top, getWidth(), getHeight());
        // This is integer division: a 703 px width gives 100 px columns centered at 50, 150, ...
        // 650, leaving 3 px unused on the right.
        int w = getMeasuredWidth() / 7;
        // baseline that centers the text vertically in the row
        int centerY = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        Rect rect0 = new Rect(0, top, w, getHeight());
        Rect rect1 = new Rect(w, top, 2 * w, getHeight());
        Rect rect2 = new Rect(2 * w, top, 3 * w, getHeight());
        Rect rect3 = new Rect(3 * w, top, 4 * w, getHeight());
        Rect rect4 = new Rect(4 * w, top, 5 * w, getHeight());
        Rect rect5 = new Rect(5 * w, top, 6 * w, getHeight());
        Rect rect6 = new Rect(6 * w, top, 7 * w, getHeight());
        // 0 puts Sunday first. Any other value puts Monday first and Sunday last.
        if (weekFirstDay == 0) {
            canvas.drawText(getResources().getString(R.string.sunday), rect0.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.monday), rect1.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.tuesday), rect2.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.wednesday), rect3.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.thursday), rect4.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.friday), rect5.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.saturday), rect6.centerX(), centerY, paint);
        } else {
            canvas.drawText(getResources().getString(R.string.monday), rect0.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.tuesday), rect1.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.wednesday), rect2.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.thursday), rect3.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.friday), rect4.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.saturday), rect5.centerX(), centerY, paint);
            canvas.drawText(getResources().getString(R.string.sunday), rect6.centerX(), centerY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * postInvalidate may be called from any thread. Skipping it for an unchanged value avoids a
     * needless redraw.
     */
    public void setWeekFirstDay(int type) {
        if (this.weekFirstDay != type) {
            this.weekFirstDay = type;
            postInvalidate();
        }
    }

    public WeekTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public WeekTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }
}
