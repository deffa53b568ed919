/*
 * Draws a single circle centered in the view: a filled disc in the checked color when checked, and
 * an outlined ring in the unchecked color otherwise. Colors come from XML attributes, and
 * setIsChecked switches the state and requests a redraw.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class RepeatStatusCircleView extends View {
    private Context context;
    private boolean checked = false;
    private Paint paint = new Paint();

    private int checkedColor;
    private int uncheckedColor;

    public RepeatStatusCircleView(Context context) {
        this(context, null);
        this.context = context;
    }

    public RepeatStatusCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RepeatStatusCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(ViewUtils.dip2px(context, 1.0F));
        paint.setAntiAlias(true);
        this.context = context;

        // The first and second attributes of this styleable give the checked and unchecked colors;
        // when absent they fall back to the theme color and gray3.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.ralvitor.ecalendar.R.styleable.RepeatStatusCircleView);
        checkedColor = typedArray.getColor(0, AppConfig.THEME_COLOR);
        uncheckedColor = typedArray.getColor(1, getResources().getColor(R.color.gray3));
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (checked) {
            paint.setColor(checkedColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(uncheckedColor);
        }

        // The radius is inset 2dp from the smaller half-side so the 1dp stroke is not clipped; a
        // 40x30 px view, with 2dp as 2 px, gives min(18, 13) = 13.
        int radius = Math.min(getWidth() / 2 - ViewUtils.dip2px(context, 2.0F), getHeight() / 2 - ViewUtils.dip2px(context, 2.0F));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }

    public void setIsChecked(boolean isCheck) {
        checked = isCheck;
        // postInvalidate allows calls from off the UI thread; onDraw then picks the paint style
        // from the new state.
        postInvalidate();
    }
}
