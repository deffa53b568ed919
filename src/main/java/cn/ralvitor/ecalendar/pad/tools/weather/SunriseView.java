/*
 * Draws a day-arc chart: a baseline with a dashed arc above it between sunrise and sunset icons,
 * each labelled with its time. During the day it also fills the area under the part of the arc the
 * sun has covered and draws a dot at the sun's position; at night the whole arc segment is filled.
 * setSunTimes stores the times as minutes after midnight and requests a redraw. onDraw recomputes
 * the geometry from the current view size and the device clock each time it runs.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class SunriseView extends ImageView {
    /**
     * Distance from the bottom of the view up to the baseline: 48 dp plus the label text size,
     * leaving room below for the icons and labels.
     */
    private float baseOffset;
    private float centerX;
    private float centerY;
    private final float density;
    private float radius;
    private String sunriseText;
    /**
     * Minutes after midnight, so "06:00" gives 360; sunsetMinute uses the same scale.
     */
    private int sunriseMinute;
    private String sunsetText;
    private int sunsetMinute;
    private Bitmap sunriseBitmap;
    private Bitmap sunsetBitmap;
    /**
     * Horizontal inset of the baseline's two ends, 18 dp.
     */
    private float sideOffset;
    private Paint paint;
    private float viewWidth;
    private float viewHeight;
    /**
     * Degrees of the visible arc. It is 140 unless onDraw finds the arc too tall, after which the
     * field stays 100 for later draws.
     */
    private int arcAngle;
    private int textSize;

    public SunriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textSize = 16;
        this.viewWidth = 0.0f;
        this.viewHeight = 0.0f;
        this.sideOffset = 0.0f;
        this.baseOffset = 0.0f;
        this.centerX = 0.0f;
        this.centerY = 0.0f;
        this.arcAngle = 140;
        this.sunriseMinute = 360;
        this.sunsetMinute = 1080;
        this.sunriseText = "06:00";
        this.sunsetText = "18:00";
        this.density = getResources().getDisplayMetrics().density;
        this.sunsetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sunset);
        this.sunriseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sunrise);
        // Sizes are converted from dp to pixels with the display density. For example, density 2
        // gives a 28 px text size and a baseOffset of 96 + 28 = 124 px.
        this.textSize = (int) (14.0f * this.density);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.sideOffset = 18.0f * this.density;
        this.baseOffset = (this.density * 48.0f) + ((float) this.textSize);
    }

    /**
     * Expects "HH:mm". A null string, a missing colon or a non-number resets both times to 06:00
     * and 18:00, even when the sunrise has already been parsed and only the sunset is bad.
     */
    public void setSunTimes(String sunriseStr, String sunsetStr) {
        try {
            String[] timeParts = sunriseStr.split(":");
            this.sunriseMinute = (Integer.parseInt(timeParts[0]) * 60) + Integer.parseInt(timeParts[1]);
            timeParts = sunsetStr.split(":");
            this.sunsetMinute = (Integer.parseInt(timeParts[0]) * 60) + Integer.parseInt(timeParts[1]);
            this.sunriseText = sunriseStr;
            this.sunsetText = sunsetStr;
        } catch (Exception e) {
            this.sunriseMinute = 360;
            this.sunsetMinute = 1080;
            this.sunriseText = "06:00";
            this.sunsetText = "18:00";
        }
        // Requests onDraw, which reads the new minutes and texts.
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        this.viewWidth = (float) getWidth();
        this.viewHeight = (float) getHeight();
        Calendar calendar = Calendar.getInstance();
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, giving the device's local
        // time.
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1.0f * this.density);
        this.paint.setAntiAlias(true);
        // The radius follows the width, and deltaX and deltaY are the horizontal and vertical
        // distances from the center to each arc end. For example, width 400 gives radius 156; with
        // arcAngle 140 the half angle 70° gives deltaX ≈ 146.6 and deltaY ≈ 53.4.
        this.radius = this.viewWidth * 0.39f;
        float deltaX = (float) (((double) this.radius) * Math.sin((((double) (this.arcAngle / 2)) * 3.141592653589793d) / 180.0d));
        float deltaY = (float) (((double) this.radius) * Math.cos((((double) (this.arcAngle / 2)) * 3.141592653589793d) / 180.0d));
        // Puts the arc's ends on the baseline at viewHeight - baseOffset, so centerY - deltaY is
        // the baseline's y in every drawing call below.
        this.centerY = (this.viewHeight - this.baseOffset) + deltaY;
        this.centerX = this.viewWidth / 2.0f;
        // the arc does not fit into the view, use a flatter one
        if (this.centerY - this.radius < 0.0f) {
            // With the example radius 156, the top of the circle leaves the view when viewHeight -
            // baseOffset < 102.6. At 100° the half angle 50° gives deltaY ≈ 100.3, so the arc's
            // top rises only about 55.7 px above the baseline instead of 102.6.
            this.arcAngle = 100;
            deltaX = (float) (((double) this.radius) * Math.sin((((double) (this.arcAngle / 2)) * 3.141592653589793d) / 180.0d));
            deltaY = (float) (((double) this.radius) * Math.cos((((double) (this.arcAngle / 2)) * 3.141592653589793d) / 180.0d));
            this.centerY = (this.viewHeight - this.baseOffset) + deltaY;
            this.centerX = this.viewWidth / 2.0f;
        }
        this.paint.setColor(-2130706433);
        canvas.drawLine(this.sideOffset, this.centerY - deltaY, this.viewWidth - this.sideOffset, this.centerY - deltaY, this.paint);
        this.paint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f, 5.0f, 5.0f}, 1.0f));
        this.paint.setStrokeWidth(1.5f * this.density);
        RectF oval = new RectF(this.centerX - this.radius, this.centerY - this.radius, this.centerX + this.radius, this.centerY + this.radius);
        // The start angle ((180 - arcAngle) / 2) - 180 is -160° for arcAngle 140, and the sweep
        // runs clockwise through the top to -20°. The arc therefore goes from the left end, over
        // the center, to the right end.
        canvas.drawArc(oval, (float) (((180 - this.arcAngle) / 2) - 180), (float) this.arcAngle, false, this.paint);
        this.paint.setPathEffect(null);
        this.paint.setColor(-2130706433);
        this.paint.setTextSize((float) this.textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        // Text is drawn filled and centered on each arc end, one text size plus one icon height
        // below the baseline, so it sits under the icons.
        this.paint.setStrokeWidth(0.0f);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawText("日出" + this.sunriseText, this.centerX - deltaX, ((this.centerY - deltaY) + ((float) this.textSize)) + ((float) this.sunriseBitmap.getHeight()), this.paint);
        canvas.drawText("日落" + this.sunsetText, this.centerX + deltaX, ((this.centerY - deltaY) + ((float) this.textSize)) + ((float) this.sunsetBitmap.getHeight()), this.paint);
        int currentMinute = (hour * 60) + minute;
        Bitmap sunBmp;
        Bitmap sunBmp2;
        Path clipPath;
        float rx;
        float ry;
        // Outside sunrise..sunset, for example at 05:30 (330) with sunrise 360, the whole segment
        // between arc and chord is filled, because drawArc without the center fills to the chord.
        if (currentMinute < this.sunriseMinute || currentMinute > this.sunsetMinute) {
            this.paint.setColor(671088639);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(oval, (float) (((180 - this.arcAngle) / 2) - 180), (float) this.arcAngle, false, this.paint);
        } else {
            // angle the sun has travelled along the arc since sunrise
            int sunAngle = (this.arcAngle * (currentMinute - this.sunriseMinute)) / (this.sunsetMinute - this.sunriseMinute);
            // sunAngle uses integer division. For example, 12:00 (720) with times 360..1080 gives
            // 140 * 360 / 720 = 70, half the arc.
            this.paint.setColor(671088639);
            this.paint.setStrokeWidth(0.0f);
            this.paint.setStyle(Paint.Style.FILL);
            clipPath = new Path();
            // The angle 180 - (180 - arcAngle) / 2 - sunAngle is measured counterclockwise from
            // the right of the center. For arcAngle 140 it is 160° at sunAngle 0, which is the
            // left arc end, and 90° at sunAngle 70, which is the top of the circle.
            rx = (float) (((double) this.radius) * Math.cos((((double) (180 - (180 - this.arcAngle) / 2 - sunAngle)) * 3.141592653589793d) / 180.0d));
            ry = (float) (((double) this.radius) * Math.sin((((double) (180 - (180 - this.arcAngle) / 2 - sunAngle)) * 3.141592653589793d) / 180.0d));
            // The filled shape starts at the baseline's left inset and follows the arc from its
            // left end (200° equals -160°) for sunAngle degrees; arcTo joins the arc's start to
            // the current point with a straight line. The shape then drops to the baseline under
            // the sun and closes back along the baseline.
            clipPath.moveTo(this.sideOffset, this.centerY - deltaY);
            clipPath.arcTo(oval, (float) (((180 - this.arcAngle) / 2) + 180), (float) sunAngle);
            clipPath.lineTo(this.centerX + rx, this.centerY - deltaY);
            clipPath.close();
            canvas.drawPath(clipPath, this.paint);
            this.paint.setColor(-1593835521);
            // The sun dot has a radius of 7 dp and sits on the arc; its y is centerY - ry because
            // screen y grows downward.
            canvas.drawCircle(this.centerX + rx, this.centerY - ry, 7.0f * this.density, this.paint);
        }
        sunBmp2 = this.sunriseBitmap;
        // Each icon is centered horizontally on its arc end with its top edge on the baseline,
        // because the height term is multiplied by 0.
        canvas.drawBitmap(sunBmp2, (this.centerX - deltaX) - ((float) (sunBmp2.getWidth() / 2)), (this.centerY - deltaY) - ((float) (this.sunriseBitmap.getHeight() * 0 / 2)), null);
        sunBmp = this.sunsetBitmap;
        canvas.drawBitmap(sunBmp, (this.centerX + deltaX) - ((float) (sunBmp.getWidth() / 2)), (this.centerY - deltaY) - ((float) (this.sunsetBitmap.getHeight() * 0 / 2)), null);
        // The ImageView's own drawable, if any, is drawn last, above the chart.
        super.onDraw(canvas);
    }
}
