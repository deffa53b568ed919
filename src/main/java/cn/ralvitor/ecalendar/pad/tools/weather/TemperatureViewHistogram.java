/*
 * Draws a weather card of up to six daily columns, each with temperature labels, an icon and a
 * description, plus a rounded bar from high to low when both temperatures are valid. onDraw reads
 * the current size and calls computeLayout, which maps temperatures to pixel positions and writes
 * them back into each DailyWeather (lowX/lowY/highX/highY). It then paints from those fields.
 * setData swaps the list and selected index and invalidates, so layout is redone on every draw.
 * Touches pass through a GestureDetector; only a single tap is acted on, turned into a column
 * index and handed to the ActionListener.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class TemperatureViewHistogram extends View implements GestureDetector.OnGestureListener {

    /**
     * Receives the column index computed from a tap's x position; the index is not clamped to the
     * number of items.
     */
    public interface ActionListener {
        void onColumnTapped(int position);
    }

    private ActionListener listener;

    private Paint paint;

    private final float density;
    /**
     * Replaced in the constructor by 12dp in pixels; also used as the label height when sizing
     * bars.
     */
    private int textSize = 16; // 预定义一些常量
    private GestureDetector gestureDetector;
    private ArrayList<DailyWeather> items = new ArrayList<DailyWeather>();
    private float viewWidth = 0;
    private float viewHeight = 0;
    private float topOffset = 0;
    private float leftPadding = 0;
    private float topPadding = 0;
    private float columnWidth = 10F;
    private float rowSpacing = 10F;
    private int columnCount = 10;
    private int rowCount = 5;
    /**
     * Degrees per grid row and the temperature placed on the baseline row, both recomputed by
     * computeLayout from the data.
     */
    private float tempStep = 2F;
    private float minTemp = 15F;

    /**
     * Fwd paths collect points from selectedIndex onward and Bwd paths collect points up to and
     * including it, so both contain the selected point; all four are rebuilt on each layout.
     */
    private Path highTempPathFwd;
    private Path lowTempPathFwd;
    private Path highTempPathBwd;
    private Path lowTempPathBwd;

    float defaultSpacing = 10F;
    float labelOffset = 20F;
    float sideMargin = 14f;
    private boolean isInitialized = false;
    /**
     * -1 means no column is highlighted; then every point goes to the Fwd paths and none to the
     * Bwd ones.
     */
    private int selectedIndex = -1;
    private boolean layoutReady = false;

    public TemperatureViewHistogram(Context c, AttributeSet attrs) {
        super(c, attrs);
        gestureDetector = new GestureDetector(c, this);
        density = getResources().getDisplayMetrics().density;
        sideMargin = 18 * density;
        textSize = (int) (12 * density);
        labelOffset = 16 * density;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setBackgroundResource(R.drawable.cards_trans_bg);
    }

    /**
     * Returns early while there is no data or before the view has a height, leaving earlier
     * coordinates untouched.
     */
    private void computeLayout() {
        if (items == null || items.size() == 0 || viewHeight == 0) return;
        leftPadding =  0 ;
        columnCount = 5;
        // Both padding terms are zero, so this is viewWidth / 6, e.g. 600px gives 100px columns
        // centred at 50, 150, 250 and so on.
        columnWidth = (viewWidth - 2 * leftPadding - sideMargin * 0) / (columnCount + 1);
        topOffset = 70 * density;
        topPadding = 10 * density;
        rowCount = 12;
        // Twelve rows give eleven gaps; at density 1 and height 300 this is (300 - 70 - 20 - 16) /
        // 11 ≈ 17.6px.
        rowSpacing = (viewHeight - topOffset - 2 * topPadding - labelOffset)
                / (rowCount - 1);
        // Values of 1000 or more are treated as missing and skipped; if every value is missing the
        // sentinels remain, with min 100 above max -100.
        float maxTemp = -100;
        float min = 100;
        for (int i = 0; i < items.size(); i++) {
            DailyWeather dw = items.get(i);
            if (dw.high < 1000 && dw.high > maxTemp) {
                maxTemp = dw.high; // 更新最高温度
            }
            if (dw.low < 1000 && dw.low < min) {
                min = dw.low; // 更新最低温度
            }
        }
        minTemp = min;
        // Spreads the range over nine steps, e.g. high 30 and low 12 give a step of 2 degrees; the
        // clamp keeps the step positive when all values are equal or missing, so the divisions
        // below never divide by zero.
        tempStep = (maxTemp - minTemp) / (rowCount - 3);
        if (tempStep < 0.01f) {
            tempStep = 0.01f;
        }
        highTempPathFwd = null;
        lowTempPathFwd = null;
        highTempPathBwd = null;
        lowTempPathBwd = null;
        // at most six days are laid out
        for (int i = 0; i < items.size() && i < 6; i++) {
            DailyWeather dw = items.get(i);
            dw.lowX = leftPadding + columnWidth * i + columnWidth / 2;
            if (dw.low < 1000) {
                // minTemp sits on row 10 below the top area and each step rises one row; with
                // offsets 10 + 70, spacing 17.6, min 12 and step 2, a low of 12 lands at y = 256
                // and a high of 30 nine rows higher at about 97.6.
                dw.lowY = topPadding + topOffset + (rowCount - 2) * rowSpacing - (dw.low - minTemp) / tempStep * rowSpacing;
                if (i >= selectedIndex) {
                    if (lowTempPathFwd == null) {
                        lowTempPathFwd = new Path();
                        lowTempPathFwd.moveTo(dw.lowX, dw.lowY);
                    } else {
                        lowTempPathFwd.lineTo(dw.lowX, dw.lowY);
                    }
                }
                if (i <= selectedIndex) {
                    if (lowTempPathBwd == null) {
                        lowTempPathBwd = new Path();
                        lowTempPathBwd.moveTo(dw.lowX, dw.lowY);
                    } else {
                        lowTempPathBwd.lineTo(dw.lowX, dw.lowY);
                    }
                }
            }
            // Same column centre as the low point, so bar and labels share one x.
            dw.highX = leftPadding + columnWidth * i + columnWidth / 2;
            if (dw.high < 1000) {
                dw.highY = topPadding + topOffset + (rowCount - 2) * rowSpacing - (dw.high - minTemp) / tempStep * rowSpacing;
                if (i >= selectedIndex) {
                    if (highTempPathFwd == null) {
                        highTempPathFwd = new Path();
                        highTempPathFwd.moveTo(dw.highX, dw.highY);
                    } else {
                        highTempPathFwd.lineTo(dw.highX, dw.highY);
                    }
                }
                if (i <= selectedIndex) {
                    if (highTempPathBwd == null) {
                        highTempPathBwd = new Path();
                        highTempPathBwd.moveTo(dw.highX, dw.highY);
                    } else {
                        highTempPathBwd.lineTo(dw.highX, dw.highY);
                    }
                }
            }
        }
        layoutReady = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long begTime = System.currentTimeMillis();
        int count = items.size();
        if (count <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Size is read on every draw, so the layout follows size changes without a separate size
        // callback.
        viewWidth = getWidth();
        viewHeight = getHeight();
        computeLayout();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(0x44, 0xff, 0xff, 0xff));
        paint.setStrokeWidth(1);
        paint.setAntiAlias(false);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ViewUtils.dip2px(getContext(), 2.0F));
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);

        RectF rect = new RectF();
        // Half-width of the bar, making each bar 60% of its column.
        int rw = (int) (columnWidth * 0.3f);
        for (int i = 0; i < items.size() && i < 6; i++) {
            DailyWeather dw = items.get(i);
            // Bars need both temperatures; the selected column is drawn in light blue and the
            // others in a translucent dark fill.
            if (dw.low < 1000 && dw.high < 1000) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xff00ccff);
                if (i == selectedIndex) {
                    paint.setColor(0xff7fbeff);
                } else {
                    paint.setColor(0x20000000);
                }
                rect.left = dw.highX - rw;
                // The top sits one text height above the high point so the high label falls inside
                // the bar; the bottom extends past the low label by 6dp.
                rect.top = dw.highY - textSize;
                rect.right = dw.highX + rw;

                rect.bottom = dw.lowY + labelOffset + 6 * density;
                canvas.drawRoundRect(rect, 3 * density, 3 * density, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);
            paint.setShader(null);

            paint.setTextAlign(Paint.Align.CENTER);
            if (dw.low < 1000) {
                if (i == selectedIndex) {
                    paint.setColor(0xffffffff);
                } else {
                    paint.setColor(Color.GRAY);
                }
                // Low label baseline sits labelOffset below the low point.
                canvas.drawText(dw.low + "°C", dw.lowX - textSize * 0,
                        dw.lowY + labelOffset, paint);
            }
            if (dw.high < 1000) {
                if (i == selectedIndex) {
                    paint.setColor(0xffffffff);
                } else {
                    paint.setColor(Color.GRAY);
                }
                // labelOffset * 0 / 2 evaluates to 0, so the high label baseline is 3dp below the
                // high point.
                canvas.drawText(dw.high + "°C", dw.highX - textSize * 0,
                        dw.highY - labelOffset * 0/2 + 3 * density, paint);
            }

            if (i == selectedIndex) {
                paint.setColor(0xff000000);
            } else {
                paint.setColor(Color.GRAY);
            }
            // Icon row top at 25dp from the view's top (70dp - 45dp), with the description
            // baseline 5dp above it.
            float top = (topOffset - 45 * density);
            // Canvas throws on a recycled bitmap, so null or recycled icons are skipped rather
            // than drawn.
            if(dw.icon != null && !dw.icon.isRecycled()){
                // Centred horizontally on the column by subtracting half the bitmap width.
                canvas.drawBitmap(dw.icon, (dw.highX - dw.icon.getWidth() / 2),top, null);
            }
            paint.setTextSize((int) (12 * density));
            canvas.drawText(dw.description, dw.highX, top - 5 * density, paint);
        }
        super.onDraw(canvas);
        long endTime = System.currentTimeMillis();
        ViewUtils.log("temperatureView draw cost " + (endTime - begTime) + "ms");
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here lets the detector keep tracking the gesture so a later single tap
        // can be reported.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Integer division by the current column width, e.g. 100px columns and x = 230 give column
        // 2; before the first layout the default width of 10 is used.
        int pos = (int) (e.getX() / columnWidth);
        if (listener != null){
            listener.onColumnTapped(pos);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // All events are consumed so the view keeps receiving the rest of each touch sequence.
        return true;
    }

    public void setActionListener(ActionListener l){
        this.listener = l;
    }

    /**
     * The list is kept as given. onDraw lays it out again from the current size.
     */
    public void setData(ArrayList<DailyWeather> data, int index) {
        // computeLayout writes pixel coordinates into the elements of this same list; the index
        // controls highlight colours and how points split between the Fwd and Bwd paths.
        this.items = data;
        selectedIndex = index;
        invalidate();
    }
}
