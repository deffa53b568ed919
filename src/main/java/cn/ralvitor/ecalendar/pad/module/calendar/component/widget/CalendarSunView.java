/*
 * Draws a day arc: a horizontal baseline, a dashed arc of a circle above it, and the sunrise and
 * sunset times below it. setTimeRange turns "HH:mm" strings into minutes since midnight and asks
 * for a redraw. onDraw reads the current clock and sizes the circle from the view width. When now
 * falls between sunrise and sunset, it fills the arc up to the matching angle and puts the sun
 * icon there. The geometry is worked out again on every draw from the view size and the arcAngle
 * field, and onDraw may change that field itself.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class CalendarSunView extends View {

    private int textSize = 16;
    private Context context;
    private Paint paint;
    /**
     * Pixels per dp, used to scale stroke widths, padding and text size.
     */
    private final float density;

    private float viewWidth = 0f;
    private float viewHeight = 0f;

    private float sidePadding = 0f;
    private float bottomMargin = 0f;

    private float centerX = 0f;
    private float centerY = 0f;
    private float radius;
    /**
     * Sweep of the drawn arc in degrees. It starts at 180 (a half circle), and onDraw sets it to
     * 100 when the half circle would overflow the view top; nothing sets it back, so later draws
     * keep 100.
     */
    private int arcAngle = 180;

    private int lineColor;
    private int arcColor;
    private int textColor;
    private int fillColor;
    private Bitmap sunIcon;

    /**
     * Minutes since midnight: 360 and 1080 are 06:00 and 18:00, matching the default strings
     * below.
     */
    private int sunriseMinutes = 360;
    private int sunsetMinutes = 1080;
    private String sunriseTime = "06:00";
    private String sunsetTime = "18:00";

    public CalendarSunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.density = getResources().getDisplayMetrics().density;

        lineColor = ContextCompat.getColor(this.context, R.color.color_50_E7E7E7);
        arcColor = ContextCompat.getColor(this.context, R.color.color_E9B83C);
        textColor = ContextCompat.getColor(this.context, R.color.color_666666);
        fillColor = ContextCompat.getColor(this.context, R.color.color_FFFAEE);

        sunIcon = BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_riluo_img);

        textSize = (int) (12 * density);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        sidePadding = 8 * density;
        // Space kept under the baseline for the time labels, which onDraw places textSize + 16 px
        // below it.
        bottomMargin = 20 * density + textSize;
    }

    // Times are "HH:mm"; falls back to 06:00 - 18:00 when they cannot be parsed
    public void setTimeRange(String sunrise, String sunset) {
        try {
            String[] riseParts = sunrise.split(":");
            // Example: "05:30" gives 5 * 60 + 30 = 330. A null argument, a missing colon or a
            // non-number throws into the catch, which resets both times even if the sunrise part
            // had already parsed.
            sunriseMinutes = Integer.parseInt(riseParts[0]) * 60 + Integer.parseInt(riseParts[1]);

            String[] setParts = sunset.split(":");
            sunsetMinutes = Integer.parseInt(setParts[0]) * 60 + Integer.parseInt(setParts[1]);

            this.sunriseTime = sunrise;
            this.sunsetTime = sunset;
        } catch (Exception e) {
            sunriseMinutes = 360;
            sunsetMinutes = 1080;
            this.sunriseTime = "06:00";
            this.sunsetTime = "18:00";
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1 * density);
        paint.setAntiAlias(true);

        radius = viewWidth * 0.43f;
        // The arc is symmetric about the vertical, so sunHeight is the chord's horizontal
        // half-width, r·sin(half-sweep), and lineHeight is the centre's depth below the chord,
        // r·cos(half-sweep). For 180 degrees these are r and 0, so the centre sits on the
        // baseline.
        float sunHeight = (float) (radius * Math.sin(arcAngle / 2 * Math.PI / 180));
        float lineHeight = (float) (radius * Math.cos(arcAngle / 2 * Math.PI / 180));
        // Puts the baseline (centerY - lineHeight) at viewHeight - bottomMargin.
        centerY = viewHeight - bottomMargin + lineHeight;
        centerX = viewWidth / 2;

        // Use a flatter arc when the full one would not fit into the view height
        if(centerY - radius<0){
            arcAngle = 100;
            sunHeight = (float) (radius * Math.sin(arcAngle / 2 * Math.PI / 180));
            lineHeight = (float) (radius * Math.cos(arcAngle / 2 * Math.PI / 180));
            centerY = viewHeight - bottomMargin + lineHeight;
            centerX = viewWidth / 2;
        }

        paint.setColor(lineColor);
        canvas.drawLine(sidePadding, centerY - lineHeight, viewWidth - sidePadding, centerY - lineHeight, paint);

        DashPathEffect pathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(pathEffect);
        paint.setStrokeWidth(1.5f * density);
        paint.setColor(arcColor);

        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Canvas angles run clockwise from 3 o'clock, so a start of (180 - sweep) / 2 - 180
        // centres the sweep on 12 o'clock: -180 to 0 for 180 degrees, -140 to -40 for 100.
        canvas.drawArc(oval, (180 - arcAngle) / 2 - 180, arcAngle, false, paint);
        // Cleared so the fill and the text below are not dashed.
        paint.setPathEffect(null);

        int nowTimeMinutes = currentHour * 60 + currentMinute;
        if (nowTimeMinutes >= sunriseMinutes && nowTimeMinutes <= sunsetMinutes) {
            // Fill the part of the arc already passed and place the sun at the current time
            int progressAngle = arcAngle * (nowTimeMinutes - sunriseMinutes) / (sunsetMinutes - sunriseMinutes);
            // progressAngle is the integer share of the sweep already covered. percent is the
            // sun's angle counter-clockwise from the positive x-axis, which is why its y offset is
            // subtracted from centerY. Example: sunrise 360, sunset 1080, now 720 gives 180 * 360
            // / 720 = 90, so percent is 90 and the sun sits at the top of the arc.
            int percent = 180 - (180 - arcAngle) / 2 - progressAngle;
            float cosAngle = (float) (radius * Math.cos(percent * Math.PI / 180));
            float sinAngle = (float) (radius * Math.sin(percent * Math.PI / 180));

            paint.setStrokeWidth(0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            Path path = new Path();
            path.moveTo(sidePadding, centerY - lineHeight);
            // The filled shape starts at the left padding on the baseline and climbs the arc for
            // progressAngle degrees. It then drops straight to the baseline under the sun and
            // closes back; arcTo joins the start point to the arc with a straight segment.
            path.arcTo(oval, 180 + (180 - arcAngle) / 2, progressAngle);
            path.lineTo(centerX + cosAngle, centerY - lineHeight);
            path.close();
            canvas.drawPath(path, paint);

            if (sunIcon != null) {
                canvas.drawBitmap(sunIcon,
                        centerX + cosAngle - sunIcon.getWidth() / 2f,
                        centerY - sinAngle - sunIcon.getHeight() / 2f,
                        paint);
            }
        } else {
            // Outside daylight hours the whole segment between arc and chord is filled and no sun
            // icon is drawn.
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(oval, (180 - arcAngle) / 2 - 180, arcAngle, false, paint);
        }

        paint.setColor(textColor);
        paint.setTextSize(this.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0f);
        paint.setStyle(Paint.Style.FILL);

        // Each label is centred two text sizes in from its arc end, on a row below the baseline;
        // the sunset label is moved a further 6 px inward.
        canvas.drawText("日出" + sunriseTime,
                centerX - sunHeight + this.textSize * 2,
                centerY - lineHeight + this.textSize + 16 ,
                paint);

        canvas.drawText("日落" + sunsetTime,
                centerX + sunHeight - this.textSize * 2 - 6 ,
                centerY - lineHeight + this.textSize + 16 ,
                paint);

        super.onDraw(canvas);
    }
}
