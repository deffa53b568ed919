/*
 * Draws every item's daily high and low temperatures as two smooth curves, one cubic Bézier
 * segment per pair of neighbouring points, with a dot and a degree label at each point and a label
 * under each column. setData takes the list, selected index and an exact pixel size;
 * calculateLayout then writes x and y onto each TemperaturePoint, and buildCurves derives two
 * control points per segment from them via computeCurve. onMeasure forces the view to the given
 * size. onDraw strokes each segment and dims segments, dots and text before selectedIndex. The
 * call order in setData matters, because the curves read coordinates the layout has just written.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.TemperaturePoint;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class TemperatureView4Detail extends View {

    /**
     * Integer point, so control coordinates are truncated to whole pixels when stored.
     */
    private class Point2 {
        int coordX;
        int coordY;
    }

    /**
     * The two Bézier control points for one segment between neighbouring items.
     */
    private class ControlPoints {
        Point2 firstPoint = new Point2();
        Point2 secondPoint = new Point2();
    }

    private int textSize = 16;
    private ArrayList<TemperaturePoint> items = new ArrayList<TemperaturePoint>(); // 总的数据
    /**
     * Set only by setData and reported as the exact measured size, so before setData the view
     * measures 0 by 0.
     */
    private int totalWidth = 0; // 宽
    private int totalHeight = 0; // 高
    private float leftOffset = 0;
    private float topPadding = 5;
    private float columnWidth = 10;
    private float rowHeight = 20;
    private int columnCount = 6;
    private int rowCount = 7;
    /**
     * Scratch path that is reset and refilled for each segment drawn, so onDraw allocates no path
     * per segment.
     */
    private Path pathBuffer = new Path();

    private Paint linePaint;
    private Paint dotPaint;
    private final float density;
    private Path highPath;
    private Path highPastPath;
    private Path lowPath;
    private Path lowPastPath;
    float baseRadius = 5 * 2;
    float labelOffset = 5 * 4;
    private float dotRadius;
    private int selectedIndex = -1;
    /**
     * Entry i holds the control points for the segment from item i to item i + 1, so each list has
     * one entry fewer than there are items.
     */
    private ArrayList<ControlPoints> highCurves = new ArrayList<TemperatureView4Detail.ControlPoints>();
    private ArrayList<ControlPoints> lowCurves = new ArrayList<TemperatureView4Detail.ControlPoints>();

    public TemperatureView4Detail(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Renders into a software layer on API 11 and later, where dotPaint's SRC transfer mode is
        // applied when the dots are drawn over the lines.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        density = getResources().getDisplayMetrics().density;
        textSize = (int) (13 * density);
        labelOffset = 20 * density;
        dotRadius = 3 * density;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(getResources().getColor(R.color.white_50));
        dotPaint.setDither(true);
        // SRC copies the dot's own color and alpha over whatever is beneath, so a half-transparent
        // dot replaces the line pixels under it instead of blending with them.
        dotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    private void calculateLayout() {
        if (items == null || items.size() == 0 || totalHeight == 0)
            return;

        // totalWidth and the item count are both ints, so the division truncates: 1000 px over 6
        // items gives columns of 166, a first center at 83, and 4 px past the last column.
        columnWidth = totalWidth / items.size();
        leftOffset = columnWidth / 2;

        topPadding = 10 * density;
        rowCount = 7;
        // labelOffset is reserved at the bottom for the column labels, so the six row gaps share
        // the height minus both paddings and that offset.
        rowHeight = (totalHeight - topPadding * 2 - labelOffset) / (rowCount - 1);

        float maxTemp = -100;
        float minTemp = 100;
        for (int i = 0; i < items.size(); i++) {
            TemperaturePoint weather = items.get(i);
            if (weather.high < 1000) {
                if (weather.high > maxTemp) {
                    maxTemp = weather.high;
                }
            }
            if (weather.low < 1000) {
                if (weather.low < minTemp) {
                    minTemp = weather.low;
                }
            }
        }
        float tempStep = (maxTemp - minTemp) / (rowCount - 3);
        if (tempStep == 0) {
            tempStep = 1;
        }

        highPath = null;
        lowPath = null;
        highPastPath = null;
        lowPastPath = null;
        // Unlike TemperatureView, every item gets a column. x is set for each item, but y is only
        // written for values below 1000.
        for (int i = 0; i < items.size(); i++) {
            float x = leftOffset + columnWidth * i;
            items.get(i).lowX = x;
            if (items.get(i).low < 1000) {
                float y = topPadding + rowHeight * (rowCount - 2) - (items.get(i).low - minTemp) / tempStep * rowHeight;
                items.get(i).lowY = y;
            }
            x = leftOffset + columnWidth * i;
            items.get(i).highX = x;
            if (items.get(i).high < 1000) {
                float y = topPadding + rowHeight * (rowCount - 2) - (items.get(i).high - minTemp) / tempStep * rowHeight;
                items.get(i).highY = y;
            }
        }
    }

    /**
     * Each segment's control points depend on four consecutive points: the one before, its two
     * ends and the one after. At the ends, where a neighbour is missing, a virtual point at half
     * the view height stands in: one column left of the first item, or at the last item's own x.
     */
    private void buildCurves() {
        try {
            highCurves.clear();
            lowCurves.clear();
            // init control points
            for (int it = 0; it < items.size() - 1; it++) {
                if (it == 0) {
                    // first curve
                    int far = items.size() > 2 ? it + 2 : it + 1;
                    highCurves.add(computeCurve(items.get(0).highX - columnWidth, totalHeight / 2, items.get(it).highX,
                            items.get(it).highY, items.get(it + 1).highX, items.get(it + 1).highY, items.get(far).highX,
                            items.size() > 2 ? items.get(far).highY : totalHeight / 2));

                    lowCurves.add(computeCurve(items.get(0).lowX - columnWidth, totalHeight / 2, items.get(it).lowX,
                            items.get(it).lowY, items.get(it + 1).lowX, items.get(it + 1).lowY, items.get(far).lowX,
                            items.size() > 2 ? items.get(far).lowY : totalHeight / 2));
                } else if (it == items.size() - 2) {
                    // last curve
                    highCurves.add(computeCurve(items.get(it - 1).highX, items.get(it - 1).highY, items.get(it).highX,
                            items.get(it).highY, items.get(it + 1).highX, items.get(it + 1).highY, items.get(it + 1).highX,
                            totalHeight / 2));

                    lowCurves.add(computeCurve(items.get(it - 1).lowX, items.get(it - 1).lowY, items.get(it).lowX,
                            items.get(it).lowY, items.get(it + 1).lowX, items.get(it + 1).lowY, items.get(it + 1).lowX,
                            totalHeight / 2));

                } else {
                    // middle curves
                    highCurves.add(computeCurve(items.get(it - 1).highX, items.get(it - 1).highY, items.get(it).highX,
                            items.get(it).highY, items.get(it + 1).highX, items.get(it + 1).highY, items.get(it + 2).highX,
                            items.get(it + 2).highY));
                    lowCurves.add(computeCurve(items.get(it - 1).lowX, items.get(it - 1).lowY, items.get(it).lowX,
                            items.get(it).lowY, items.get(it + 1).lowX, items.get(it + 1).lowY, items.get(it + 2).lowX,
                            items.get(it + 2).lowY));

                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so setData still goes on to requestLayout
            // and invalidate.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.size() <= 0)
            return;
        // 画温度线
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.argb(68, 255, 255, 255));
        linePaint.setStrokeWidth(ViewUtils.dip2px(getContext(), 1.0f));
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(textSize);
        // Segments are drawn inside the per-item loop, before that item's dots, so each dot is
        // painted after both segments that meet at it and its SRC paint replaces their pixels
        // there.
        for (int i = 0; i < items.size(); i++) {
            linePaint.setStyle(Paint.Style.STROKE);

            if (i < items.size() - 1) {
                // A segment takes its color from its start item: segments starting before
                // selectedIndex use the _50 resource, so the segment ending at the selected item
                // is dimmed too.
                if (i < selectedIndex) {// 最低温度线
                    linePaint.setColor(getResources().getColor(R.color.color_f9ca1b_50));
                } else {
                    linePaint.setColor(getResources().getColor(R.color.color_f9ca1b));
                }
                pathBuffer.reset();
                pathBuffer.moveTo(items.get(i).lowX, items.get(i).lowY);
                // Curve from item i to item i + 1 through the precomputed control points;
                // lowCurves must match the current items, which setData ensures by building both
                // lists.
                pathBuffer.cubicTo(lowCurves.get(i).firstPoint.coordX, lowCurves.get(i).firstPoint.coordY,
                        lowCurves.get(i).secondPoint.coordX, lowCurves.get(i).secondPoint.coordY,
                        items.get(i + 1).lowX,
                        items.get(i + 1).lowY);
                canvas.drawPath(pathBuffer, linePaint);
            }

            if (i < items.size() - 1) {
                if (i < selectedIndex) {// 最高温度线
                    linePaint.setColor(getResources().getColor(R.color.color_fe9c32_50));
                } else {
                    linePaint.setColor(getResources().getColor(R.color.color_fe9c32));
                }
                pathBuffer.reset();
                pathBuffer.moveTo(items.get(i).highX, items.get(i).highY);
                pathBuffer.cubicTo(highCurves.get(i).firstPoint.coordX, highCurves.get(i).firstPoint.coordY,
                        highCurves.get(i).secondPoint.coordX, highCurves.get(i).secondPoint.coordY, items.get(i + 1).highX,
                        items.get(i + 1).highY);
                canvas.drawPath(pathBuffer, linePaint);
            }

            linePaint.setStyle(Paint.Style.FILL);
            if (i == selectedIndex) {// 底部标签
                linePaint.setColor(Color.WHITE);
                // Because rowHeight excludes labelOffset, topPadding + 6 * rowHeight + labelOffset
                // equals totalHeight - topPadding, so at density 1 the baseline lands at
                // totalHeight - 10 + 8, two pixels above the bottom edge.
                canvas.drawText(
                        items.get(i).label,
                        items.get(i).highX - textSize,
                        topPadding + rowHeight * (rowCount - 1) + labelOffset + 8.0f,
                        linePaint);
            } else {
                linePaint.setColor(Color.WHITE);
                canvas.drawText(
                        items.get(i).label,
                        items.get(i).highX - textSize,
                        topPadding + rowHeight * (rowCount - 1) + labelOffset + 8.0f,
                        linePaint);
            }

            // Values of 1000 or more get no dot and no text.
            if (items.get(i).low < 1000) {// 最低温度，已经过的为灰色
                if (i < selectedIndex) {
                    // The dot color is set on each draw, replacing the constructor's initial
                    // color; earlier items get white_50.
                    dotPaint.setColor(getResources().getColor(R.color.white_50));
                    canvas.drawCircle(items.get(i).lowX, items.get(i).lowY, dotRadius, dotPaint);
                } else {
                    dotPaint.setColor(getResources().getColor(R.color.color_f9ca1b));
                    canvas.drawCircle(items.get(i).lowX, items.get(i).lowY, dotRadius, dotPaint);
                }
                if (i < selectedIndex) {
                    linePaint.setColor(getResources().getColor(R.color.white_50));
                    // Earlier items get dimmed text as well. The x shift uses integer math
                    // (textSize / 3 * 2), and the baseline sits labelOffset below the low point.
                    canvas.drawText(
                            items.get(i).low + "°",
                            items.get(i).lowX - textSize / 3 * 2,
                            items.get(i).lowY + labelOffset,
                            linePaint);
                } else {
                    linePaint.setColor(Color.WHITE);
                    canvas.drawText(
                            items.get(i).low + "°",
                            items.get(i).lowX - textSize / 3 * 2,
                            items.get(i).lowY + labelOffset,
                            linePaint);
                }
            }
            if (items.get(i).high < 1000) {// 最高温度，已经过的为灰色
                if (i < selectedIndex) {
                    dotPaint.setColor(getResources().getColor(R.color.white_50));
                    canvas.drawCircle(items.get(i).highX, items.get(i).highY, dotRadius, dotPaint);
                } else {
                    dotPaint.setColor(getResources().getColor(R.color.color_fe9c32));
                    canvas.drawCircle(items.get(i).highX, items.get(i).highY, dotRadius, dotPaint);
                }

                if (i < selectedIndex) {
                    linePaint.setColor(getResources().getColor(R.color.white_50));
                    // High text sits half a labelOffset above the point.
                    canvas.drawText(
                            items.get(i).high + "°",
                            items.get(i).highX - textSize / 3 * 2,
                            items.get(i).highY - labelOffset / 2.0f,
                            linePaint);
                } else {
                    linePaint.setColor(Color.WHITE);
                    canvas.drawText(
                            items.get(i).high + "°",
                            items.get(i).highX - textSize / 3 * 2,
                            items.get(i).highY - labelOffset / 2.0f,
                            linePaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and reports exactly the size passed to setData.
        super.onMeasure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Returns control points for the segment from p2 to p3, given neighbours p1 and p4. It takes
     * midpoints c1, c2, c3 of p1p2, p2p3 and p3p4, then splits c1c2 at m1 and c2c3 at m2 by ratios
     * of neighbouring segment lengths. Shifting each split so it lands on its end point gives
     * control1 = p2 + alpha * (c2 - m1) and control2 = p3 + alpha * (c2 - m2).
     */
    private ControlPoints computeCurve(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float xc1 = (x1 + x2) / 2.0f;
        float yc1 = (y1 + y2) / 2.0f;
        float xc2 = (x2 + x3) / 2.0f;
        float yc2 = (y2 + y3) / 2.0f;
        float xc3 = (x3 + x4) / 2.0f;
        float yc3 = (y3 + y4) / 2.0f;

        float len1 = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        float len2 = (float) Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));
        float len3 = (float) Math.sqrt((x4 - x3) * (x4 - x3) + (y4 - y3) * (y4 - y3));

        // k1 weighs p1p2 against p2p3, and k2 weighs p2p3 against p3p4, so a longer segment pulls
        // its split point further along.
        float k1 = len1 / (len1 + len2);
        float k2 = len2 / (len3 + len2);

        float xm1 = xc1 + (xc2 - xc1) * k1;
        float ym1 = yc1 + (yc2 - yc1) * k1;

        float xm2 = xc2 + (xc3 - xc2) * k2;
        float ym2 = yc2 + (yc3 - yc2) * k2;
        // Scales how far the control points reach from the end points; with 0 they would sit on p2
        // and p3 and each segment would be straight.
        float alpha = 0.6f;
        // 两个贝塞尔控制点
        ControlPoints result = new ControlPoints();
        // Worked example with p1 (0,100), p2 (100,100), p3 (200,0), p4 (300,0): c2 is (150,50),
        // and k1 = 100 / 241.42 = 0.414 gives m1 (91.42,79.29). So control1 = (100 + 0.6 * 58.58,
        // 100 - 0.6 * 29.29) = (135.15, 82.43), stored as (135, 82) after the int cast.
        result.firstPoint.coordX = (int) (xm1 + (xc2 - xm1) * alpha + x2 - xm1);
        result.firstPoint.coordY = (int) (ym1 + (yc2 - ym1) * alpha + y2 - ym1);

        // Same example: k2 = 0.586 gives m2 (208.58,20.71), so control2 = (164.85, 17.57), stored
        // as (164, 17).
        result.secondPoint.coordX = (int) (xm2 + (xc2 - xm2) * alpha + x3 - xm2);
        result.secondPoint.coordY = (int) (ym2 + (yc2 - ym2) * alpha + y3 - ym2);

        return result;
    }

    /**
     * Order matters: calculateLayout writes the coordinates that buildCurves reads, and
     * requestLayout makes onMeasure pick up the new width and height before the redraw. The list
     * is kept, not copied, and its points are changed in place.
     */
    public void setData(ArrayList<TemperaturePoint> data, int index, int width, int height) {
        this.items = data;
        selectedIndex = index;
        totalWidth = width;
        totalHeight = height;
        calculateLayout();
        buildCurves();
        this.requestLayout();
        invalidate();
    }
}
