/*
 * Draws the moon's path as a dashed arc over a horizontal track, with the rise and set times as
 * labels below it. setTimes parses "HH:mm" strings into minutes of the day and stores moonMode and
 * timeMode. By the arithmetic, moonMode -1 puts the rise on the previous day and timeMode 1 puts
 * the set on the next day. On each draw, onDraw reads the current clock and uses these values to
 * decide whether the moon is up and how far along the arc it is. It then fills the covered part of
 * the arc and places the moon bitmap at its end.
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

public class CalendarMoonView extends View {
  private int     textSize  = 16;
  private Paint   paint;
  private float   viewWidth = 0;
  private float   viewHeight = 0;
  private float   arcRadius;
  private float   sidePadding = 0;
  private float   bottomMargin = 0;
  private float   centerX = 0;
  private float   centerY = 0;
  private int arcAngle = 180;
  private String   riseText = "06:00";
  private String   setText  = "18:00";
  private int   riseTime = 6 * 60;
  private int   setTime  = 18 * 60;
  private int     moonMode;
  private int     timeMode;
  private int     dayMinutes = 24 * 60;
  private final float density;
  private int colorTrack;
  private int colorText;
  private int colorArc;
  private int colorMoon;
  private Context context;
  private Bitmap moonBitmap;

  public CalendarMoonView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    density = getResources().getDisplayMetrics().density;
    colorTrack = ContextCompat.getColor(this.context, R.color.color_50_E7E7E7);
    colorArc = ContextCompat.getColor(this.context, R.color.color_28165F);
    colorText = ContextCompat.getColor(this.context, R.color.color_666666);
    colorMoon = ContextCompat.getColor(this.context, R.color.color_F8F6FF);
    moonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_moon_calendar);
    // 12 dp in pixels. bottomMargin leaves room for one label line plus 20 dp under the track.
    textSize = (int) (12 * density);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    sidePadding = 8 * density;
    bottomMargin = textSize + 20 * density;
  }

  /**
   * Checks whether now lies between rise and set for each mode pair. For example, with rise 20:00
   * (1200), set the next day (moonMode 0, timeMode 1), the moon is up from minute 1200 to
   * midnight. Unknown modes give false.
   */
  private boolean isMoonVisible(int nowTimeMinutes) {
    if (moonMode == 0) {
      if (timeMode == 0) {
        return nowTimeMinutes >= riseTime && nowTimeMinutes <= setTime;
      } else if (timeMode == 1) {
        return nowTimeMinutes >= riseTime;
      }
    } else if (moonMode == -1) {
      if (timeMode == 0) {
        return nowTimeMinutes <= setTime;
      } else if (timeMode == 1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Total minutes from rise to set. For example, rise 20:00 (1200) and set 06:00 (360) with
   * timeMode 1 give 360+1440-1200 = 600. Unknown modes return 1, so the division in onDraw stays
   * defined.
   */
  private int getNowSetTime() {
    if (moonMode == 0) {
      if (timeMode == 0) {
        return setTime - riseTime;
      } else if (timeMode == 1) {
        return setTime + dayMinutes - riseTime;
      }
    } else if (moonMode == -1) {
      if (timeMode == 0) {
        return dayMinutes - riseTime + setTime;
      } else if (timeMode == 1) {
        return dayMinutes - riseTime + dayMinutes + setTime;
      }
    }
    return 1;
  }

  /**
   * Minutes since rise. For example, now 22:00 (1320) with rise 1200 gives 120. With moonMode -1,
   * rise 22:00 and now 02:00 (120), it gives 1440-1320+120 = 240.
   */
  private int getElapsedMinutes(int nowTimeMinutes) {
    if (moonMode == 0) {
      return nowTimeMinutes - riseTime;
    } else if (moonMode == -1) {
      return dayMinutes - riseTime + nowTimeMinutes;
    }
    return 0;
  }

  /**
   * Text and modes are stored only after both times parse. On failure, times reset to 06:00 and
   * 18:00 but the previous modes stay. invalidate triggers a redraw either way.
   */
  public void setTimes(String riseText, int moonMode, String setText, int timeMode) {
    try {
      String[] rises = riseText.split(":");
      riseTime = Integer.parseInt(rises[0]) * 60 + Integer.parseInt(rises[1]);
      String[] sets = setText.split(":");
      setTime = Integer.parseInt(sets[0]) * 60 + Integer.parseInt(sets[1]);
      this.riseText = riseText;
      this.setText = setText;
      this.moonMode = moonMode;
      this.timeMode = timeMode;
    } catch (Exception e) {
      riseTime = 6 * 60;
      setTime = 18 * 60;
      this.riseText = "06:00";
      this.setText = "18:00";
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    viewWidth = getWidth();
    viewHeight = getHeight();
    Calendar curTime = Calendar.getInstance();
    int nowHour = curTime.get(Calendar.HOUR_OF_DAY);
    int nowMin = curTime.get(Calendar.MINUTE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1 * density);
    paint.setAntiAlias(true);
    // arcAngle / 2 is integer division. With 180 it gives 90 degrees, so arcX equals the radius,
    // arcY is about 0, and the chord is a full diameter.
    arcRadius = viewWidth * 0.43f;
    float arcX = (float) (arcRadius * Math.sin(arcAngle / 2 * Math.PI / 180));
    float arcY = (float) (arcRadius * Math.cos(arcAngle / 2 * Math.PI / 180));
    centerY = viewHeight - bottomMargin + arcY;
    centerX = viewWidth / 2;
    // If a half circle would reach above the view's top, the arc shrinks to 100 degrees. arcX
    // becomes r·sin 50° and arcY becomes r·cos 50°, so the center drops below the chord. arcAngle
    // keeps 100 for later draws.
    if (centerY - arcRadius < 0) {
      arcAngle = 100;
      arcX = (float) (arcRadius * Math.sin(arcAngle / 2 * Math.PI / 180));
      arcY = (float) (arcRadius * Math.cos(arcAngle / 2 * Math.PI / 180));
      centerY = viewHeight - bottomMargin + arcY;
      centerX = viewWidth / 2;
    }
    //画线
    paint.setColor(colorTrack);
    // The track is the chord at y = centerY - arcY, inset by sidePadding at both ends.
    canvas.drawLine(sidePadding, centerY - arcY, viewWidth - sidePadding, centerY - arcY, paint);
    //画虚线
    DashPathEffect pathEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
    paint.setPathEffect(pathEffect);
    paint.setStrokeWidth(1.5f * density);
    paint.setColor(colorArc);
    RectF rectF = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
    // The start angle is centered on the top. With 180 it starts at -180 and sweeps 180; with 100
    // it starts at 40-180 = -140 and ends at -40.
    canvas.drawArc(rectF, (180 - arcAngle) / 2 - 180, arcAngle, false, paint);
    paint.setPathEffect(null);
    //画月亮
    int nowTime = nowHour * 60 + nowMin;
    if (isMoonVisible(nowTime)) {
      //月亮已经到达的角度
      int touchNum = arcAngle * getElapsedMinutes(nowTime) / getNowSetTime();
      //月亮的xy坐标
      float moonX = (float) (arcRadius * Math.cos((180 - (180 - arcAngle) / 2 - touchNum) * Math.PI / 180));
      float moonY = (float) (arcRadius * Math.sin((180 - (180 - arcAngle) / 2 - touchNum) * Math.PI / 180));
      paint.setStrokeWidth(0);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(colorMoon);
      // The filled shape runs from the left end of the track along the arc by touchNum degrees,
      // then straight down to the track under the moon, and closes back along the track.
      Path path = new Path();
      path.moveTo(sidePadding, centerY - arcY);
      path.arcTo(rectF, 180 + (180 - arcAngle) / 2, touchNum);
      path.lineTo(centerX + moonX, centerY - arcY);
      path.close();
      canvas.drawPath(path, paint);
      if (moonBitmap != null) {
        canvas.drawBitmap(moonBitmap, centerX + moonX - moonBitmap.getWidth() / 2f, centerY - moonY - moonBitmap.getHeight() / 2f, paint);
      }
    } else {
      // When the moon is not up, the whole segment between arc and chord is filled, since FILL
      // without the center fills that segment.
      paint.setColor(colorMoon);
      paint.setStyle(Paint.Style.FILL);
      canvas.drawArc(rectF, (180 - arcAngle) / 2 - 180, arcAngle, false, paint);
    }

    //画字
    paint.setColor(colorText);
    paint.setTextSize(textSize);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setStrokeWidth(0);
    paint.setStyle(Paint.Style.FILL);
    // Labels are centered two text sizes inward from the chord ends and sit one text size plus 16
    // px below the track. The set label is shifted 6 px further left.
    canvas.drawText("月出" + riseText, centerX - arcX + 2 * textSize, (centerY - arcY) + textSize + 16, paint);
    canvas.drawText("月落" + setText, centerX + arcX - 2 * textSize - 6, (centerY - arcY) + textSize + 16, paint);
    super.onDraw(canvas);
  }

}
