/*
 * Draws a row of count equal segments as a selector. The selected segment is filled, the others
 * are outlined, and the first and last segments have rounded outer corners. Settings are read from
 * styleable attributes once in init. onDraw recomputes the segment width from the current size on
 * every pass, and setSelectPosition changes which segment is filled and asks for a redraw.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class CalculateSelectView extends View {

    private Context context;
    private RectF rect;
    /**
     * When fixedColor is true this holds AppConfig.themeColor as read in init, and setColor leaves
     * it unchanged.
     */
    private int color;
    /**
     * Read with getInt, so the attribute is a plain pixel count; the default is 4dp converted to
     * pixels.
     */
    private int cornerRadius;
    private AttributeSet attrs;
    private int diameter;
    /**
     * Number of segments. onDraw divides the width by it, so it must be at least 1.
     */
    private int count;
    private Path path;
    private Paint paint;
    private int selectedIndex;
    private float inset;//内缩的距离
    private int itemLeft;//每个项的左坐标
    private int itemWidth;//每个项的宽度
    private int viewHeight;//视图高度
    private float strokeWidth;
    private boolean fixedColor;

    public CalculateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    public CalculateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    private void init() {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalculateSelectView);
        count = typedArray.getInt(5, 2);
        selectedIndex = typedArray.getInt(1, 0);
        fixedColor = typedArray.getBoolean(3, true);
        color = fixedColor ? AppConfig.themeColor : typedArray.getColor(2, -1);
        cornerRadius = typedArray.getInt(0, ViewUtils.dip2px(context, 4f));
        strokeWidth = typedArray.getFloat(4, 1);
        typedArray.recycle();

        paint = new Paint();
        rect = new RectF();
        path = new Path();
        diameter = cornerRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division leaves any remainder undrawn at the right: width 301 with 2 segments
        // gives 150 each, covering 300 pixels.
        itemWidth = getWidth() / count;
        viewHeight = getHeight();
        diameter = cornerRadius * 2;
        for (int i = 0; i < count; i++) {
            if (selectedIndex == i) {
                paint.reset();
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(color);
                paint.setStrokeWidth(strokeWidth);
                // A filled segment uses the full cell. An outlined one is inset by half the
                // stroke, so the stroke, which is centred on the path, stays inside the cell.
                inset = 0;
            } else {
                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setColor(color);
                paint.setStrokeWidth(strokeWidth);
                inset = strokeWidth / 2;
            }
            itemLeft = itemWidth * i;
            // First segment: the path runs clockwise from the top edge, with a square right side
            // and rounded bottom-left and top-left corners. With count 1 only this branch runs, so
            // a single segment is rounded on the left only.
            if (i == 0) {
                path.reset();
                path.moveTo(itemLeft + cornerRadius + inset, inset);
                path.lineTo(itemLeft + itemWidth - inset, inset);
                path.lineTo(itemLeft + itemWidth - inset, viewHeight - inset);
                path.lineTo(itemLeft + cornerRadius + inset, viewHeight - inset);
                rect.set(itemLeft + inset, viewHeight - diameter - inset, itemLeft + diameter + inset, viewHeight - inset);
                path.arcTo(rect, 90, 90);
                path.lineTo(itemLeft + inset, viewHeight - diameter - inset);
                rect.set(itemLeft + inset, inset, itemLeft + diameter + inset, diameter + inset);
                path.arcTo(rect, 180, 90);
                path.close();
                canvas.drawPath(path, paint);
            } else if (i == count - 1) {
                path.reset();
                path.moveTo(itemLeft + inset, inset);
                path.lineTo(itemLeft + itemWidth - cornerRadius - inset, inset);
                rect.set(itemLeft + itemWidth - diameter - inset, inset, itemLeft + itemWidth - inset, diameter + inset);
                path.arcTo(rect, 270, 90);
                path.lineTo(itemLeft + itemWidth - inset, viewHeight - cornerRadius - inset);
                rect.set(itemLeft + itemWidth - diameter - inset, viewHeight - diameter - inset, itemLeft + itemWidth - inset, viewHeight - inset);
                path.arcTo(rect, 0, 90);
                path.lineTo(itemLeft + inset, viewHeight - inset);
                path.lineTo(itemLeft + inset, inset);
                path.close();
                canvas.drawPath(path, paint);
            } else {
                // Middle segments are plain rectangles with no rounding.
                rect.set(itemLeft + inset, inset, itemLeft + itemWidth - inset, viewHeight - inset);
                canvas.drawRect(rect, paint);
            }
        }
    }

    /**
     * Ignored when fixedColor is true. It does not request a redraw, so the new color appears on
     * the next draw.
     */
    public void setColor(int color) {
        if (!fixedColor) {
            this.color = color;
        }
    }

    /**
     * There is no range check: a position outside 0..count-1 leaves every segment outlined.
     * postInvalidate allows calls from off the UI thread.
     */
    public void setSelectPosition(int position) {
        selectedIndex = position;
        postInvalidate();

    }
}
