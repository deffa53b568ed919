/*
 * Draws up to six columns of daily high and low temperatures as two polylines, with an icon and a
 * degree label at each point and an optional label under each column. setData stores the list and
 * selected index and calls calculateLayout. calculateLayout writes each point's x and y back onto
 * its TemperaturePoint and rebuilds four paths, which onDraw then reads along with those
 * coordinates. The paths are split at selectedIndex so the earlier part is stroked white and the
 * rest in color, and points before it get the grey icon. onDraw reruns the layout whenever the
 * view's real size differs from the size last used.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.bean.TemperaturePoint;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class TemperatureView extends ImageView {

    private int textSize = 16;
    /**
     * Only the first six elements are placed and drawn, but every element counts toward the
     * temperature range.
     */
    private ArrayList<TemperaturePoint> items = new ArrayList<TemperaturePoint>(); // 总的数据
    /**
     * Size the current layout was computed for; onDraw compares it with getWidth and getHeight,
     * and both start at 0, so the first draw at a non-zero size lays out.
     */
    private float viewWidth = 0; // 宽
    private float viewHeight = 0; // 高
    private float leftMargin = 0;
    private float col_half = 0;
    private float topPadding = 5;
    private float col_width = 10;
    private float row_height = 20;
    private int col_count = 6;
    private int row_count = 7;
    /**
     * Degrees per row gap, set in calculateLayout as the temperature span divided by four.
     */
    private float temp_step = 2;
    /**
     * Lowest valid low temperature, which maps to the fifth row line.
     */
    private float min_temp = 15;
    /**
     * highPath and lowPath hold points from selectedIndex onward, and the Past paths hold points
     * up to and including it, so both halves share the selected point and join there; a path stays
     * null when no point qualifies, and onDraw then skips it.
     */
    private Path highPath;
    private Path highPastPath;
    private Path lowPath;
    private Path lowPastPath;

    private Paint linePaint;
    private Paint bgPaint;
    private Paint fillPaint;
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * Replaced in the constructor by half the day icon's width, truncated by integer division, and
     * used as both the x and the y offset when placing each icon around its point.
     */
    float iconRadius = 5 * 2;
    /**
     * 20 dp after construction: low text sits this far below its point, high text half of it
     * above, and the bottom labels this far below the last row line.
     */
    float labelOffset = 5 * 4;
    float baseSpacing = 20;
    float spacing = 17;

    private boolean hasData = false;
    /**
     * Splits earlier from later columns; the default -1 puts every point in the later group, so
     * there are no grey icons and no Past paths.
     */
    private int selectedIndex = -1;
    private boolean layoutDone = false;
    private Bitmap dayIcon;
    private Bitmap nightIcon;
    private Bitmap greyIcon;
    /**
     * When true, onDraw skips the bottom labels.
     */
    private boolean widgetMode = false;

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three bitmaps are decoded once here and reused by every draw.
        dayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.p_day);
        nightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.p_night);
        greyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.p_grey);
        iconRadius = dayIcon.getWidth() / 2;
        // 12 times the display density, truncated to int; e.g. density 1.5 gives 18.
        textSize = (int) (12 * density);
        labelOffset = 20 * density;
        baseSpacing = 6 * density;
        spacing = baseSpacing;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // 半透明黑色填充
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xA6000000);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeJoin(Paint.Join.ROUND);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 设置绘制大小
     *
     * @param width
     *            宽度
     * @param height
     *            高度
     */
    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // Lays out at once if there is data and a non-zero height; otherwise the layout waits for
        // setData or the next draw.
        calculateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.size() <= 0)
            return;

        int drawWidth = this.getWidth();
        int drawHeight = this.getHeight();
        // Keeps the geometry in step with the real view size: after a resize, the layout and the
        // coordinates stored on the items are recomputed before anything is drawn.
        if (viewWidth != drawWidth || viewHeight != drawHeight) {
            viewWidth = drawWidth;
            viewHeight = drawHeight;
            calculateLayout();
        }
        // 画温度线
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.argb(68, 255, 255, 255));
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(false);

        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ViewUtils.dip2px(getContext(), 2.0f));
        // Drawing order sets stacking: at the selected point, shared by both halves, the colored
        // line lies over the white one, and the high line is drawn over the low line.
        if (lowPastPath != null) {
            linePaint.setColor(Color.WHITE);
            canvas.drawPath(lowPastPath, linePaint);
        }
        if (lowPath != null) {
            linePaint.setColor(Color.rgb(0, 204, 255));
            canvas.drawPath(lowPath, linePaint);
        }
        if (highPastPath != null) {
            linePaint.setColor(Color.WHITE);
            canvas.drawPath(highPastPath, linePaint);
        }
        if (highPath != null) {
            linePaint.setColor(Color.rgb(255, 204, 0));
            canvas.drawPath(highPath, linePaint);
        }

        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setTextSize(textSize);
        // Capped at six to match the six columns laid out in calculateLayout; further items are
        // not drawn.
        for (int i = 0; i < items.size() && i < 6; i++) {
            if (!widgetMode) {
                // The bottom label is shifted left by textSize from the column center so the text
                // roughly centers under the column.
                if (i == selectedIndex) {// 底部标签
                    linePaint.setColor(Color.WHITE);
                    canvas.drawText(
                            items.get(i).label,
                            items.get(i).highX - textSize,
                            topPadding + row_height * (row_count - 1) + labelOffset + 8.0f,
                            linePaint);
                } else {
                    linePaint.setColor(Color.WHITE);
                    canvas.drawText(
                            items.get(i).label,
                            items.get(i).highX - textSize,
                            topPadding + row_height * (row_count - 1) + labelOffset + 8.0f,
                            linePaint);
                }
            }
            // Values of 1000 or more get no icon or text, and calculateLayout leaves them out of
            // the range and the paths.
            if (items.get(i).low < 1000) {// 最低温度，已经过的为灰色
                if (i < selectedIndex) {
                    // Offset by iconRadius in both directions so the icon sits around the point.
                    canvas.drawBitmap(greyIcon, items.get(i).lowX - iconRadius, items.get(i).lowY - iconRadius, null);
                } else {
                    canvas.drawBitmap(nightIcon, items.get(i).lowX - iconRadius, items.get(i).lowY - iconRadius, null);
                }
                if (i == selectedIndex) {
                    linePaint.setColor(Color.WHITE);
                    // The x shift uses integer math, so textSize / 3 * 2 truncates first: a
                    // textSize of 31 shifts by 20, not 20.67. The baseline sits labelOffset below
                    // the point, under the icon.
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
                    canvas.drawBitmap(greyIcon, items.get(i).highX - iconRadius, items.get(i).highY - iconRadius, null);
                } else {
                    canvas.drawBitmap(dayIcon, items.get(i).highX - iconRadius, items.get(i).highY - iconRadius, null);
                }

                if (i == selectedIndex) {
                    linePaint.setColor(Color.WHITE);
                    // High text goes half a labelOffset above the point, on the opposite side of
                    // the icon from the low text.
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

    /**
     * Does not invalidate, so the change shows on the next draw.
     */
    public void setWidgetBoolean(boolean boo) {
        this.widgetMode = boo;
    }

    /**
     * Computes column and row geometry, maps temperatures to y, stores each point's coordinates on
     * its TemperaturePoint, and rebuilds the four paths.
     */
    private void calculateLayout() {
        // With no data or no height there is nothing to map, and the previous geometry and paths
        // stay as they were.
        if (items == null || items.size() == 0 || viewHeight == 0)
            return;
        col_half = 0;
        col_count = 6;
        // Column width is a sixth of the view whatever the item count, and each point sits at its
        // column center.
        col_width = viewWidth / col_count;
        col_half = col_width / 2;

        float top = 10 * density;
        topPadding = top;
        row_count = 7;
        // Seven row lines span the height between equal top and bottom paddings, giving six gaps;
        // e.g. height 340 at density 1 gives a padding of 10 and a row height of 53.33.
        row_height = (viewHeight - topPadding * 2) / (row_count - 1);

        // The range covers every item, not just the six drawn; highs set the maximum and lows the
        // minimum, and values of 1000 or more are skipped.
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

        min_temp = minTemp;
        temp_step = (maxTemp - minTemp) / (row_count - 3);
        if (temp_step == 0) {
            temp_step = 1;
        }

        highPath = null;
        lowPath = null;
        highPastPath = null;
        lowPastPath = null;
        for (int i = 0; i < items.size() && i < 6; i++) {
            float x = col_half + col_width * i;
            items.get(i).lowX = x;
            if (items.get(i).low < 1000) {
                // With the numbers above and temperatures from 10 to 18 the step is 2, so 10 maps
                // to 10 + 5 * 53.33 = 276.67, 14 to 170 and 18 to 63.33.
                float y = topPadding + row_height * (row_count - 2) - (items.get(i).low - min_temp) / temp_step
                    * row_height;
                items.get(i).lowY = y;
                // The first qualifying point starts a path with moveTo and later ones extend it
                // with lineTo, so an item skipped for a value of 1000 or more is bridged by one
                // straight segment.
                if (i >= selectedIndex) {
                    if (lowPath == null) {
                        lowPath = new Path();
                        lowPath.moveTo(x, y);
                    } else {
                        lowPath.lineTo(x, y);
                    }
                }
                if (i <= selectedIndex) {
                    if (lowPastPath == null) {
                        lowPastPath = new Path();
                        lowPastPath.moveTo(x, y);
                    } else {
                        lowPastPath.lineTo(x, y);
                    }
                }
            }
            // High points use the same column x and the same mapping as the lows, so both lines
            // share one scale.
            x = col_half + col_width * i;
            items.get(i).highX = x;
            if (items.get(i).high < 1000) {
                float y = topPadding + row_height * (row_count - 2) - (items.get(i).high - min_temp) / temp_step
                    * row_height;
                items.get(i).highY = y;
                if (i >= selectedIndex) {
                    if (highPath == null) {
                        highPath = new Path();
                        highPath.moveTo(x, y);
                    } else {
                        highPath.lineTo(x, y);
                    }
                }
                if (i <= selectedIndex) {
                    if (highPastPath == null) {
                        highPastPath = new Path();
                        highPastPath.moveTo(x, y);
                    } else {
                        highPastPath.lineTo(x, y);
                    }
                }

            }
        }

        layoutDone = true;
    }

    /**
     * The list is kept as given. Layout writes x and y into these same TemperaturePoint objects.
     */
    public void setData(ArrayList<TemperaturePoint> data, int index) {
        // Lays out with the current size right away and requests a redraw; if the view has not
        // been sized yet, onDraw does the layout.
        this.items = data;
        selectedIndex = index;
        calculateLayout();
        invalidate();
    }
}
