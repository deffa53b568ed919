/*
 * Draws a solid horizon line with a dashed sun arc and a dashed moon arc above it. Each arc spans
 * a fraction of the view width, and its height is fixed by a dimension resource. The sun and moon
 * icons are placed along their arcs by how far the current minute of the day lies between the rise
 * and set minutes. The rise and set texts go under the arc ends, and labels that would overlap are
 * pushed apart. The constructor only loads colors, bitmaps and sizes scaled by density; all
 * geometry is worked out again from the view size on every onDraw.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import base.util.log.Logger;

import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class SunMoonView extends View{

    private Context context;
    private int horizonColor;//水平线颜色
    private int textColor;//文本颜色
    private int sunColor;//日弧颜色
    private int moonColor;//月弧颜色
    /**
     * Recomputed in every onDraw from the span and arc height, so this starting value never
     * reaches the canvas.
     */
    private int sunArcAngle = 90;//日弧的角度
    private int moonArcAngle = 90;//月弧的角度
    /**
     * Fraction of the view width that each arc covers. It stays 0 unless set, which gives a
     * zero-width arc.
     */
    private float sunSpanRatio;//日弧的跨度
    private float moonSpanRatio;//月弧的跨度
    private float sunStartRatio;//日弧的起点
    /**
     * Fraction of the view width at which the moon arc's left end sits, matching sunStartRatio.
     */
    private float moonStartRatio;
    private Bitmap sunBitmap;//太阳图标
    private Bitmap moonBitmap;//月亮图标


    private float viewWidth = 0;//view的宽度
    private float viewHeight = 0;//view的高度

    private final float density;

    private float edgePadding = 0;//两侧的内边距
    private float bottomOffset = 0;//地平线距离底部的偏移

    private float sunRadius;//日弧半径
    private float moonRadius;//月弧半径
    private float minArcSpacing;//弧的高度

    private float labelThreshold;//两个文本之间需要的最小距离
    private float labelGap;//文本距离两侧的最小距离

    /**
     * Circle centers are recomputed on every draw. Each lies below the horizon, because only the
     * top cap of each circle is drawn.
     */
    private float sunCenterX = 0;
    private float sunCenterY = 0;

    private float moonCenterX = 0;
    private float moonCenterY = 0;

    private Paint paint;
    private int textSize;

    /**
     * Both start false. With both false, only the horizon line is drawn, and no icons or labels
     * appear.
     */
    private boolean sunVisible;// 日弧是否可见
    private boolean moonVisible;// 月弧是否可见

    /**
     * Minute-of-day values, from 0 to 1439, compared with the clock in onDraw. The matching texts
     * are drawn as stored and are not derived from these minutes.
     */
    private int sunRiseMinute = 6 * 60;// 日出时间（分钟数）
    private int sunSetMinute = 18 * 60;// 日落时间（分钟数）
    private String sunRiseText = "06:00";
    private String sunSetText = "18:00";
    private int moonRiseMinute = 8 * 60;// 月出时间（分钟数）
    private int moonSetMinute = 20 * 60;// 月落时间（分钟数）
    private String moonRiseText = "08:00";
    private String moonSetText = "20:00";

    public SunMoonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        horizonColor = ContextCompat.getColor(this.context,R.color.color_E7E7E7);
        textColor = ContextCompat.getColor(this.context,R.color.color_666666);
        sunColor = ContextCompat.getColor(this.context,R.color.color_E9B83C);
        moonColor = ContextCompat.getColor(this.context,R.color.color_999999);

        sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_riluo_img);
        moonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_yueluo_img);
        density = getResources().getDisplayMetrics().density;

        // At a density of 2, textSize is 24 px. That gives bottomOffset 24 + 80 = 104,
        // labelThreshold 74.4 and labelGap 36.
        textSize = (int) (12 * density);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        edgePadding = 0;
        // Space below the horizon for the two text rows drawn under it.
        bottomOffset = textSize + 40 * density;

        // Used as the arc's height above the horizon, that is, the sagitta in the radius formula.
        minArcSpacing = context.getResources().getDimensionPixelSize(R.dimen.common_len_134px);
        labelThreshold = textSize * 3.1f;
        labelGap = textSize * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The radius comes from the chord c (span width) and the arc height h as c²/(8h) + h/2.
        // For example, c = 400 and h = 134 gives 149.25 + 67 = 216.25.
        float sunSpanWidth = viewWidth * sunSpanRatio;
        float moonSpanWidth = viewWidth * moonSpanRatio;

        // 计算日弧参数
        sunRadius = sunSpanWidth * sunSpanWidth / (8 * minArcSpacing) + minArcSpacing * 0.5f;
        float sunHalfChord = sunSpanWidth / 2;
        // The half-angle at the center, from the half chord and the distance from center to chord.
        // With the numbers above, atan2(200, 82.25) is about 67.6°.
        double sunHalfAngle = Math.atan2(sunHalfChord, Math.sqrt(sunRadius * sunRadius - sunHalfChord * sunHalfChord));
        // Twice 67.6° truncates to 135. The odd value is then raised to 136, so half the sweep is
        // a whole number of degrees.
        sunArcAngle = (int) (sunHalfAngle * 180 / Math.PI * 2);
        if (sunArcAngle % 2 != 0) {
            sunArcAngle += 1;
        }

        // 计算月弧参数
        moonRadius = moonSpanWidth * moonSpanWidth / (8 * minArcSpacing) + minArcSpacing * 0.5f;
        // The moon arc uses the same radius and angle steps as the sun arc.
        float moonHalfChord = moonSpanWidth / 2;
        double moonHalfAngle = Math.atan2(moonHalfChord, Math.sqrt(moonRadius * moonRadius - moonHalfChord * moonHalfChord));
        moonArcAngle = (int) (moonHalfAngle * 180 / Math.PI * 2);
        if (moonArcAngle % 2 != 0) {
            moonArcAngle += 1;
        }

        // 计算日弧圆心（底部对齐）
        float sunVOffset = (float) (sunRadius * Math.sin(Math.PI * (sunArcAngle / 2f) / 180));
        // The "V" value, R·sin(half-angle), is the horizontal distance from the center to each arc
        // end (about 200.5 above). The "H" value, R·cos, is the center's depth below the horizon
        // (about 81).
        float sunHOffset = (float) (sunRadius * Math.cos(Math.PI * (sunArcAngle / 2f) / 180));
        sunCenterX = viewWidth * sunStartRatio + sunHalfChord;
        // Adding the depth puts every chord end, and the horizon, at viewHeight − bottomOffset.
        sunCenterY = viewHeight - bottomOffset + sunHOffset;

        // 计算月弧圆心
        float moonVOffset = (float) (moonRadius * Math.sin(Math.PI * (moonArcAngle / 2f) / 180));
        float moonHOffset = (float) (moonRadius * Math.cos(Math.PI * (moonArcAngle / 2f) / 180));
        moonCenterX = viewWidth * moonStartRatio + moonHalfChord;
        moonCenterY = viewHeight - bottomOffset + moonHOffset;

        // 绘制地平线（在底部）
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1 * density);
        paint.setAntiAlias(true);
        paint.setColor(horizonColor);
        // Drawn before the dash effect is set, so the horizon stays solid while the arcs are
        // dashed.
        canvas.drawLine(edgePadding, sunCenterY - sunHOffset, viewWidth - edgePadding, sunCenterY - sunHOffset, paint);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(dashPathEffect);
        paint.setStrokeWidth(1.5f * density);

        // 绘制日弧
        if (sunVisible) {
            paint.setColor(sunColor);
            RectF sunArcOval = new RectF(
                    sunCenterX - sunRadius, sunCenterY - sunRadius,
                    sunCenterX + sunRadius, sunCenterY + sunRadius);
            // drawArc measures degrees clockwise from three o'clock. For a sweep of 136, the start
            // is 22 − 180 = −158, and the arc ends at −22, symmetric about the top.
            float sunStartAngle = (180 - sunArcAngle) / 2f - 180;
            canvas.drawArc(sunArcOval, sunStartAngle, sunArcAngle, false, paint);
        }

        // 绘制月弧
        if (moonVisible) {
            paint.setColor(moonColor);
            RectF moonArcOval = new RectF(
                    moonCenterX - moonRadius, moonCenterY - moonRadius,
                    moonCenterX + moonRadius, moonCenterY + moonRadius);
            float moonStartAngle = (180 - moonArcAngle) / 2f - 180;
            canvas.drawArc(moonArcOval, moonStartAngle, moonArcAngle, false, paint);
        }

        // 移除虚线
        paint.setPathEffect(null);

        // 获取当前时间（分钟数，0-1439）
        Calendar calendar = Calendar.getInstance();
        // The icon branches below draw only when rise ≤ now ≤ set on this one scale, so a rise
        // minute later than the set minute never shows an icon.
        int currentMinute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

        // 绘制太阳（当前时间在日出日落之间时）
        if (currentMinute >= sunRiseMinute && currentMinute <= sunSetMinute && sunVisible) {
            // 计算太阳在弧上的位置
            float sunAngleRange = sunArcAngle;
            // The elapsed share of the rise-to-set interval is turned into degrees. For rise 360,
            // set 1080 and now 720, the progress is 68 of 136.
            float currentSunProgress = sunAngleRange * 1f * (currentMinute - sunRiseMinute) / (sunSetMinute - sunRiseMinute);

            // Converts to a math angle with y pointing up. It runs from 158° at rise down to 22°
            // at set, and 68 of progress gives 90°, the arc top. The y value is subtracted from
            // the center below to flip it onto the canvas.
            float baseStartAngle = 180f - (180 - sunArcAngle) / 2f - currentSunProgress;
            float sunIconX = (float) (sunRadius * Math.cos(Math.PI * (baseStartAngle) / 180));
            float sunIconY = (float) (sunRadius * Math.sin(Math.PI * (baseStartAngle) / 180));

            // 绘制太阳图标（居中对齐）
            canvas.drawBitmap(sunBitmap,
                    sunCenterX + sunIconX - sunBitmap.getWidth() / 2f,
                    sunCenterY - sunIconY - sunBitmap.getHeight() / 2f, null);
        }

        // 绘制月亮（当前时间在月出月落之间时）
        if (currentMinute >= moonRiseMinute && currentMinute <= moonSetMinute && moonVisible) {
            // 计算月亮在弧上的位置
            float moonAngleRange = moonArcAngle;
            // Same placement as the sun, using the moon's minutes, arc angle and radius.
            float currentMoonProgress = moonAngleRange * 1f * (currentMinute - moonRiseMinute) / (moonSetMinute - moonRiseMinute);

            float baseStartAngle = 180f - (180 - moonArcAngle) / 2f - currentMoonProgress;
            float moonIconX = (float) (moonRadius * Math.cos(Math.PI * (baseStartAngle) / 180));
            float moonIconY = (float) (moonRadius * Math.sin(Math.PI * (baseStartAngle) / 180));

            // 绘制月亮图标（居中对齐）
            canvas.drawBitmap(moonBitmap,
                    moonCenterX + moonIconX - moonBitmap.getWidth() / 2f,
                    moonCenterY - moonIconY - moonBitmap.getHeight() / 2f, null);
        }

        // 绘制时间文本（地平线下方）
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text needs FILL style. The arcs above were stroked.
        paint.setStyle(Paint.Style.FILL);

        // Despite the names, these are the x positions of each arc's left end. When either body is
        // hidden, distance becomes Float.MAX_VALUE, so the far-apart branch draws only the visible
        // one.
        float sunRiseTextY = sunVisible ? sunCenterX - sunVOffset : 0;
        float moonRiseTextY = moonVisible ? moonCenterX - moonVOffset : 0;
        float distance = sunVisible && moonVisible ? sunRiseTextY - moonRiseTextY : Float.MAX_VALUE;

        // Moon rise is left of sun rise and closer than labelThreshold. The moon label stays put
        // and the sun label moves right.
        if (distance > 0 && distance < labelThreshold) {
            Logger.debug("月出在前，并且距离小");

            // The shift is capped at half the threshold. With threshold 74.4 and distance 30, it
            // is min(44.4, 37.2) = 37.2.
            float raiseAndSetDiff = Math.min(labelThreshold - distance, labelThreshold / 2);
            // A centered label whose left edge would come within labelGap of the view's left side
            // is placed at labelGap instead.
            float sunRiseX = sunCenterX - sunVOffset - labelGap > 0 ? sunCenterX - sunVOffset : labelGap;
            float moonRiseX = moonCenterX - moonVOffset - labelGap > 0 ? moonCenterX - moonVOffset : labelGap;

            if (moonVisible) {
                // The label row sits textSize + 10 px below the horizon, and the time row sits
                // textSize·2 + 16 px below it. These offsets are raw pixels, not scaled by
                // density.
                canvas.drawText("月出", moonRiseX, moonCenterY - moonHOffset + textSize + 10, paint);
                canvas.drawText(moonRiseText, moonRiseX, moonCenterY - moonHOffset + textSize * 2 + 16, paint);
            }
            if (sunVisible) {
                canvas.drawText("日出", sunRiseX + raiseAndSetDiff, sunCenterY - sunHOffset + textSize + 10, paint);
                canvas.drawText(sunRiseText, sunRiseX + raiseAndSetDiff, sunCenterY - sunHOffset + textSize * 2 + 16, paint);
            }
        } else if (distance < 0 && distance > -labelThreshold) {
            Logger.debug("日出在前，并且距离小");

            // Distance is negative here, so labelThreshold − distance exceeds labelThreshold, and
            // the min is always labelThreshold / 2 (37.2 at threshold 74.4).
            float similarity = Math.min(labelThreshold - distance, labelThreshold / 2);
            float sunRiseX = sunCenterX - sunVOffset - labelGap > 0 ? sunCenterX - sunVOffset : labelGap;
            float moonRiseX = moonCenterX - moonVOffset - labelGap > 0 ? moonCenterX - moonVOffset : labelGap;

            if (sunVisible) {
                canvas.drawText("日出", sunRiseX, sunCenterY - sunHOffset + textSize + 10, paint);
                canvas.drawText(sunRiseText, sunRiseX, sunCenterY - sunHOffset + textSize * 2 + 16, paint);
            }
            if (moonVisible) {
                canvas.drawText("月出", moonRiseX + similarity, moonCenterY - moonHOffset + textSize + 10, paint);
                canvas.drawText(moonRiseText, moonRiseX + similarity, moonCenterY - moonHOffset + textSize * 2 + 16, paint);
            }
        } else if (distance != 0) {
            // Reached for far-apart or single-body cases. When both left ends have exactly the
            // same x, distance is 0, no branch runs, and no rise labels are drawn.
            Logger.debug("日出月出距离较远");

            float sunRiseX = sunCenterX - sunVOffset - labelGap > 0 ? sunCenterX - sunVOffset : labelGap;
            float moonRiseX = moonCenterX - moonVOffset - labelGap > 0 ? moonCenterX - moonVOffset : labelGap;

            if (sunVisible) {
                canvas.drawText("日出", sunRiseX, sunCenterY - sunHOffset + textSize + 10, paint);
                canvas.drawText(sunRiseText, sunRiseX, sunCenterY - sunHOffset + textSize * 2 + 16, paint);
            }
            if (moonVisible) {
                canvas.drawText("月出", moonRiseX, moonCenterY - moonHOffset + textSize + 10, paint);
                canvas.drawText(moonRiseText, moonRiseX, moonCenterY - moonHOffset + textSize * 2 + 16, paint);
            }
        }

        // These are the right-end x positions. Unlike the rise case there is no MAX_VALUE guard,
        // so a hidden body counts as x = 0 and setDistance becomes plus or minus the visible
        // body's x.
        float sunSetTextY = sunVisible ? sunCenterX + sunVOffset : 0;
        float moonSetTextY = moonVisible ? moonCenterX + moonVOffset : 0;
        float setDistance = moonSetTextY - sunSetTextY;
        if (setDistance > 0 && setDistance < labelThreshold) {
            Logger.debug("月落在后，并且距离小");

            //difference确保两个的间距不小于labelThreshold
            float difference = Math.max(labelThreshold - setDistance, labelThreshold / 2);
            Logger.debug("distance=" + difference);

            // A label that would come within labelGap of the right edge (less edgePadding) is
            // placed labelGap inside it instead.
            float sunX = sunCenterX + sunVOffset + labelGap < viewWidth - edgePadding ? sunCenterX + sunVOffset : (viewWidth - edgePadding) - labelGap;
            float moonX = moonCenterX + moonVOffset + labelGap < viewWidth - edgePadding ? moonCenterX + moonVOffset : (viewWidth - edgePadding) - labelGap;

            if (moonVisible) {
                canvas.drawText("月落", moonX, moonCenterY - moonHOffset + textSize + 10, paint);
                canvas.drawText(moonSetText, moonX, moonCenterY - moonHOffset + textSize * 2 + 16, paint);
            }
            if (sunVisible) {
                canvas.drawText("日落", sunX - difference, sunCenterY - sunHOffset + textSize + 10, paint);
                canvas.drawText(sunSetText, sunX - difference, sunCenterY - sunHOffset + textSize * 2 + 16, paint);
            }
        } else if (setDistance < 0 && setDistance > -labelThreshold) {
            Logger.debug("日落在后，并且距离小");

            // setDistance is negative here, so labelThreshold + setDistance is the shortfall; -50 gives 61.6.
            float difference = Math.max(labelThreshold + setDistance, labelThreshold / 2);
            float sunX = sunCenterX + sunVOffset + labelGap < viewWidth - edgePadding ? sunCenterX + sunVOffset : (viewWidth - edgePadding) - labelGap;
            float moonX = moonCenterX + moonVOffset + labelGap < viewWidth - edgePadding ? moonCenterX + moonVOffset : (viewWidth - edgePadding) - labelGap;

            if (sunVisible) {
                canvas.drawText("日落", sunX, sunCenterY - sunHOffset + textSize + 10, paint);
                canvas.drawText(sunSetText, sunX, sunCenterY - sunHOffset + textSize * 2 + 16, paint);
            }
            if (moonVisible) {
                canvas.drawText("月落", moonX - difference, moonCenterY - moonHOffset + textSize + 10, paint);
                canvas.drawText(moonSetText, moonX - difference, moonCenterY - moonHOffset + textSize * 2 + 16, paint);
            }
        } else if (setDistance != 0) {
            // Also covers a single visible body whose right end is at least labelThreshold from x
            // = 0. A setDistance of exactly 0 draws no set labels.
            Logger.debug("日落月落距离较远");

            float sunX = sunCenterX + sunVOffset + labelGap < viewWidth - edgePadding ? sunCenterX + sunVOffset : (viewWidth - edgePadding) - labelGap;
            float moonX = moonCenterX + moonVOffset + labelGap < viewWidth - edgePadding ? moonCenterX + moonVOffset : (viewWidth - edgePadding) - labelGap;

            if (sunVisible) {
                canvas.drawText("日落", sunX, sunCenterY - sunHOffset + textSize + 10, paint);
                canvas.drawText(sunSetText, sunX, sunCenterY - sunHOffset + textSize * 2 + 16, paint);
            }
            if (moonVisible) {
                canvas.drawText("月落", moonX, moonCenterY - moonHOffset + textSize + 10, paint);
                canvas.drawText(moonSetText, moonX, moonCenterY - moonHOffset + textSize * 2 + 16, paint);
            }
        }

        super.onDraw(canvas);
    }

}
