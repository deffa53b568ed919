/*
 * Draws a centred row of equal circles, one per page, and repaints whenever a setter or a page
 * selection changes what it shows. Only onPageSelected moves the highlight; scrolling does not
 * animate it.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/** Dot indicator of the weather pager: one circle per city, the current city's in the select colour. */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int radius;
    private int circleSpacing;
    private int circleColor;
    private int circleSelectColor;
    /**
     * Starts at 0, so the first circle is highlighted until a page is selected.
     */
    private int currentIndex;

    public CircleNavigator(Context context) {
        super(context);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setCircleSelectColor(int circleSelectColor) {
        this.circleSelectColor = circleSelectColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width of the whole row: every diameter plus one gap between neighbours, with Math.max
        // keeping a count of 0 from adding a negative gap. With 3 circles of radius 4 and spacing
        // 6 it is 24 + 12 = 36.
        int total = circleCount * radius * 2 + Math.max(0, circleCount - 1) * circleSpacing;
        // Starts at the first centre so the row is centred: in a 100 px wide view that is (100 -
        // 36) / 2 + 4 = 36, and the loop then moves on to 50 and 64.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == currentIndex ? circleSelectColor : circleColor);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + circleSpacing;
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
