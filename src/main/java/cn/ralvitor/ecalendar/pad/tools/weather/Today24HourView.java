/*
 * Draws a horizontally scrolled chart of hourly temperature. setData turns each hour into a
 * HourPoint, whose x is its column and whose y is the temperature scaled between minTemp and
 * maxTemp. computeCurves then derives two Bézier control points per segment. onDraw strokes the
 * curve, shades a band under each run of hours sharing an icon, draws one icon per run and labels
 * every other hour. It then draws the selected hour's floating label, which setScrollPosition
 * places from the outer scroller's offset.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.HourlyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 未来24小时的天气数据绘制
 *
 */
public class Today24HourView extends View {
    private int hourCount = 24;
    private int columnWidth = 80; // 每个小时数据所占宽度
    private int totalHeight;
    private int totalWidth;
    private int bottomOffset = 60; // 底部时间和天气图标的高度
    private int bottomPadding; // 温度的最高点距离离顶部的距离
    private int chartHeight; // 温度最低点的y坐标
    private Paint linePaint; //画线
    private Paint fillPaint; //填充色
    private TextPaint textPaint; //显示文字
    /**
     * Holds one entry per hour, then a padded copy of the last hour one column further right, then
     * that same object again, so it has hourCount + 2 entries.
     */
    private List<HourPoint> points = new ArrayList<>();
    /**
     * Divisor in getScrollBarX. Starting at 1 keeps it nonzero before the first setScrollPosition;
     * a range of 0 would throw.
     */
    private int scrollRange = 1;
    private int scrollOffset = 0;
    /**
     * 天气数据
     */
    private WeatherInfo weatherData;
    /**
     * Hour under the scroll marker, set by setScrollPosition. Only that hour's floating label is
     * drawn, and the band containing it gets the lighter fill.
     */
    private int selectedIndex = 0;
    /**
     * These are defaults until setData. computePoint divides by their difference, and draws at the
     * middle of the chart when the two are equal.
     */
    private int maxTemp = 26;
    private int minTemp = 21;
    /**
     * 曲线控制点
     */
    private ArrayList<CurveSegment> curves = new ArrayList<>();
    /**
     * Reused across draws. fillPath also carries an open band from one drawCurve call to the next
     * within a single pass.
     */
    private Path linePath = new Path();
    private Path fillPath = new Path();

    public Today24HourView(Context context) {
        this(context, null);
    }

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Today24HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    /**
     * 初始化尺寸
     */
    private void initSizes() {
        columnWidth = ViewUtils.dip2px(getContext(), 32);
        // Adds 100 px past the last column. setData recomputes this for the real hour count.
        totalWidth = hourCount * columnWidth + 100;
        totalHeight = ViewUtils.dip2px(getContext(), 122);
        bottomOffset = ViewUtils.dip2px(getContext(), 29);
        bottomPadding = ViewUtils.dip2px(getContext(), 30);
        // The curve band runs from y = bottomPadding at maxTemp down to y = chartHeight at
        // minTemp. At 1 px per dp this is 122 - 29 - 30 = 63, so y spans 30 to 63.
        chartHeight = totalHeight - bottomOffset - bottomPadding;
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ViewUtils.dip2px(getContext(), 1));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setTextSize(ViewUtils.dip2px(getContext(), 14));
        textPaint.setColor(getContext().getResources().getColor(R.color.color_222222));
        textPaint.setAntiAlias(true);
    }

    /**
     * 设置24小时天气预览数据
     *
     * @param dataList    每小时的天气数据
     * @param weatherData 天气数据
     */
    public void setData(ArrayList<HourlyWeather> dataList, WeatherInfo weatherData, int maxTemp, int minTemp) {
        this.weatherData = weatherData;
        // Only invalidate follows, so the new totalWidth reaches onMeasure only at the next layout
        // pass.
        hourCount = dataList.size();
        totalWidth = hourCount * columnWidth + 100;
        points = new ArrayList<>();
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        // Runs one step past the list: the extra entry repeats the last hour at x = size *
        // columnWidth, giving the final curve segment an end. An empty dataList makes this read
        // index -1 and throw.
        for (int i = 0; i < dataList.size() + 1; i++) {
            HourlyWeather hour;
            if (i < dataList.size()) {
                hour = dataList.get(i);
            } else {
                hour = dataList.get(dataList.size() - 1);
            }
            int startX = i * columnWidth;
            int endX = startX + columnWidth - 1;
            // Temperatures and the hour digits of each time must parse as integers, or a
            // NumberFormatException ends setData.
            int temperature = Integer.valueOf(hour.temperature);
            Point point = computePoint(startX, endX, temperature);
            HourPoint hp = new HourPoint();
            hp.label = formatHour(hour.time);
            hp.temp = Integer.valueOf(hour.temperature);
            hp.point = point;

            // weatherData must be non-null here, because isDayHour reads today's forecast from it.
            boolean isDayTime = isDayHour(parseHour(hour.time));
            hp.icon = WeatherUtils.ICON[WeatherUtils.getIconIndex(hour.iconCode, "", isDayTime)];
            // An hour whose icon code and day/night state match the previous hour's gets icon -1,
            // marking it as continuing a run. The padded entry compares the last hour with itself,
            // so it always gets -1.
            if (i > 0) {
                HourlyWeather prevHour = dataList.get(i - 1);
                if (hour.iconCode == prevHour.iconCode) {
                    boolean prevIsDay = isDayHour(parseHour(prevHour.time));
                    if (isDayTime == prevIsDay) {
                        hp.icon = -1;
                    }
                }
            }
            hp.description = hour.description;
            points.add(hp);
        }

        // Appends the same HourPoint object again, so the last curve segment starts and ends at
        // one point.
        points.add(points.get(points.size() - 1));

        computeCurves();
        invalidate();
    }

    private int parseHour(String hourStr) {
        // Takes the two characters before the last two; a time ending in "0730" gives 7.
        String hour = hourStr.substring(hourStr.length() - 4, hourStr.length() - 2);
        return Integer.parseInt(hour);
    }

    /**
     * 是否为白天
     */
    private boolean isDayHour(int hour) {
        DailyWeather dailyWeather = getCurrentWeather(weatherData);
        if (dailyWeather != null) {
            String[] dayStart = dailyWeather.sunrise.split(":");
            String dayStartHour = dayStart[0];
            String[] dayEnd = dailyWeather.sunset.split(":");
            String dayEndHour = dayEnd[0];
            int start = Integer.parseInt(dayStartHour);
            int end = Integer.parseInt(dayEndHour);
            // Hours from sunrise's hour up to, but not including, sunset's hour count as day:
            // sunrise 06:12 and sunset 18:40 make hours 6 through 17 day. With no forecast for
            // today, every hour is night.
            return hour >= start && hour < end;
        }
        return false;
    }

    /**
     * 取出时间  取倒数第四个  和倒数第二个
     */
    private String formatHour(String hour) {
        hour = hour.substring(hour.length() - 4, hour.length() - 2);
        if (hour.length() <= 1) {
            return "0" + hour + ":00";
        }
        return hour + ":00";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i).point;
            drawCurve(canvas, i);

            // Icons appear only at the start of each run. Each is centred between this point and
            // the next run start (or the last point), in a 20dp box ending 4dp above the label
            // strip.
            if (points.get(i).icon != -1) {
                int nextIndex = findNextIconIndex(i);
                Point nextPoint = points.get(nextIndex).point;
                Drawable drawable = ContextCompat.getDrawable(getContext(), points.get(i).icon);
                drawable.setBounds((nextPoint.x + point.x) / 2 - ViewUtils.dip2px(getContext(), 10),
                        totalHeight - bottomOffset - ViewUtils.dip2px(getContext(), 24),
                        (nextPoint.x + point.x) / 2 + ViewUtils.dip2px(getContext(), 10),
                        totalHeight - bottomOffset - ViewUtils.dip2px(getContext(), 4));
                drawable.draw(canvas);
            }

            // Labels every other hour starting from the first; padded entries at or past hourCount
            // get no label.
            if (i % 2 == 0 && i < hourCount) {
                drawHourLabel(canvas, i);
            }
        }

        for (int i = 0; i < points.size(); i++) {
            drawSelectedLabel(canvas, i);
        }
    }

    /**
     * 计算曲线路径的点
     *
     * @param startX      开始点的位置
     * @param endX        结束点的位置
     * @param temperature 气温
     * @return 根据气温算出的坐标点
     */
    private Point computePoint(int startX, int endX, int temperature) {
        double bottom = chartHeight;
        double top = bottomPadding;
        // Scales linearly. With top 30, bottom 63, minTemp 21 and maxTemp 26, a temperature of 24
        // gives 63 - 3/5 * 33 = 43.2, which is truncated to 43.
        double y = maxTemp == minTemp ? (bottom + top) / 2
                : bottom - (temperature - minTemp) * 1.0 / (maxTemp - minTemp) * (bottom - top);
        return new Point(startX, (int) y);
    }

    private void drawCurve(Canvas canvas, int i) {
        Point point = points.get(i).point;
        // The last entry has no following point, so it strokes nothing.
        if (i < points.size() - 1) {
            linePath.reset();
            linePath.moveTo(point.x, point.y);
            linePath.cubicTo(curves.get(i).first.x, curves.get(i).first.y, curves.get(i).second.x, curves.get(i).second.y,
                    points.get(i + 1).point.x, points.get(i + 1).point.y);
            canvas.drawPath(linePath, linePaint);
        }
        int marginDp = ViewUtils.dip2px(getContext(), 2);
        // A band closes at each run start and at the last entry. The path drops to the top of the
        // label strip at this x minus 2dp (no gap at the last entry), runs back to the previous
        // run start, and is filled lighter when selectedIndex lies from that run start up to this
        // entry.
        if (points.get(i).icon != -1 || i == points.size() - 1) {
            int prevIndex = findPrevIconIndex(i);
            int dx = (i == points.size() - 1) ? 0 : marginDp;
            if (prevIndex > -1) {
                fillPath.lineTo(point.x - dx, totalHeight - bottomOffset);
                fillPath.lineTo(points.get(prevIndex).point.x, totalHeight - bottomOffset);
                fillPath.close();
                if ((selectedIndex >= prevIndex && selectedIndex < i)
                        || selectedIndex == points.size() - 1) {
                    fillPaint.setColor(getContext().getResources().getColor(R.color.white_20));
                } else {
                    fillPaint.setColor(getContext().getResources().getColor(R.color.white_10));
                }
                canvas.drawPath(fillPath, fillPaint);
            }
            // Starts the next band at this run start. At i = 0 this also discards the path left
            // from the previous frame, since setData never marks the first hour -1.
            if (i != points.size() - 1) {
                fillPath.reset();
                fillPath.moveTo(point.x, point.y);
            }
        }
        if (i != points.size() - 1) {
            // The band edge follows the same cubic as the stroke. It ends 2dp short of the next
            // point, so adjacent bands leave a gap, except toward the final entry.
            int dx = (i + 1 == points.size() - 1) ? 0 : marginDp;
            fillPath.cubicTo(curves.get(i).first.x, curves.get(i).first.y, curves.get(i).second.x, curves.get(i).second.y,
                    points.get(i + 1).point.x - dx, points.get(i + 1).point.y);
        }
    }

    /**
     * 找到前一个图标索引
     */
    private int findPrevIconIndex(int i) {
        for (int j = i - 1; j >= 0; j--) {
            if (points.get(j).icon != -1) {
                return j;
            }
        }
        return -1;
    }

    /**
     * 找到下一个图标索引
     */
    private int findNextIconIndex(int i) {
        for (int j = i + 1; j < points.size(); j++) {
            if (points.get(j).icon != -1) {
                return j;
            }
        }
        // With no later icon, the last entry is used, so the final run's icon is centred between
        // its start and the end of the chart.
        return points.size() - 1;
    }

    private int measureText(Paint paint, String text) {
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        int sum = 0;
        for (float value : widths) {
            // The compound assignment truncates after each addition; widths 7.6 and 7.6 give 7,
            // then 14.
            sum += value;
        }
        return sum;
    }

    private int getScrollBarX() {
        int paletteWidth = (hourCount - 1) * columnWidth;
        // Maps the scroll fraction onto the range from 0 to the last column's x. For example, 24
        // hours of 32 px give 736, and offset 300 of range 600 gives 368.
        int x = paletteWidth * scrollOffset / scrollRange;
        return 0 + x;
    }

    /**
     * 根据scrollbar的ScrollOffset计算scrollbar的y坐标
     */
    private int getTempBarY() {
        int scrollBarX = getScrollBarX();
        int i = 0;
        int right = 0;
        Point leftPoint = null;
        // Finds the column holding the marker x, then interpolates between that point and the
        // next. At x = 368 with 32 px columns, column 11 starts at 352, so y is halfway between
        // points 11 and 12.
        for (; i < hourCount; i++) {
            right += columnWidth;
            if (scrollBarX < right) {
                leftPoint = points.get(i).point;
                break;
            }
        }
        i++;
        if (i < hourCount && leftPoint != null) {
            Point rightPoint = points.get(i).point;
            int startX = leftPoint.x;
            int startY = leftPoint.y;
            double percent = (scrollBarX - startX) * 1.0 / columnWidth;
            return (int) (startY + percent * (rightPoint.y - startY));
        }
        // A marker in the last column, or past all columns, uses the last hour's y unchanged.
        return points.get(hourCount - 1).point.y;
    }

    private void computeCurves() {
        try {
            curves.clear();
            // Each segment needs the points before and after it. The first segment reuses point 0
            // as its predecessor. The last segment takes its following point at the end point's x
            // and half the view height, which is 0 before layout.
            for (int i = 0; i < points.size() - 1; i++) {
                //如果起始点，则第一个点为prev
                if (i == 0) {
                    curves.add(createCurve(points.get(0).point.x, points.get(0).point.y,
                            points.get(i).point.x, points.get(i).point.y,
                            points.get(i + 1).point.x, points.get(i + 1).point.y,
                            points.get(i + 2).point.x, points.get(i + 2).point.y));
                } else if (i == points.size() - 1 - 1) {
                    //最后一段没有下一个点，用视图高度的一半代替
                    curves.add(createCurve(points.get(i - 1).point.x, points.get(i - 1).point.y,
                            points.get(i).point.x, points.get(i).point.y,
                            points.get(i + 1).point.x, points.get(i + 1).point.y,
                            points.get(i + 1).point.x, getHeight() / 2));
                } else {
                    curves.add(createCurve(points.get(i - 1).point.x, points.get(i - 1).point.y,
                            points.get(i).point.x, points.get(i).point.y,
                            points.get(i + 1).point.x, points.get(i + 1).point.y,
                            points.get(i + 2).point.x, points.get(i + 2).point.y));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CurveSegment createCurve(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        CurveSegment curve = new CurveSegment();
        // c1 to c3 are the midpoints of the three neighbouring edges. k1 and k2 split the links
        // between midpoints in proportion to the edge lengths. Each control point is that split
        // point moved onto p1 or p2 and pulled 0.6 of the way toward c2. For level, evenly spaced
        // points at x 0, 10, 20 and 30, c2 = 15 and k = 0.5, so the controls fall at x 13 and 17.
        float c1X = (x0 + x1) / 2.0f;
        float c1Y = (y0 + y1) / 2.0f;
        float c2X = (x1 + x2) / 2.0f;
        float c2Y = (y1 + y2) / 2.0f;
        float c3X = (x2 + x3) / 2.0f;
        float c3Y = (y2 + y3) / 2.0f;

        float len1 = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        float len2 = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        float len3 = (float) Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));

        float k1 = len1 / (len1 + len2);
        float k2 = len2 / (len2 + len3);

        float xm1 = c1X + (c2X - c1X) * k1;
        float ym1 = c1Y + (c2Y - c1Y) * k1;

        float xm2 = c2X + (c3X - c2X) * k2;
        float ym2 = c2Y + (c3Y - c2Y) * k2;
        float smooth_value = 0.6f;
        curve.first.x = (int) (xm1 + (c2X - xm1) * smooth_value + x1 - xm1);
        curve.first.y = (int) (ym1 + (c2Y - ym1) * smooth_value + y1 - ym1);
        curve.second.x = (int) (xm2 + (c2X - xm2) * smooth_value + x2 - xm2);
        curve.second.y = (int) (ym2 + (c2Y - ym2) * smooth_value + y2 - ym2);
        return curve;
    }

    /**
     * 画底部的时间文字
     */
    private void drawHourLabel(Canvas canvas, int i) {
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Centres the text vertically in the strip between totalHeight - bottomOffset and
        // totalHeight; the text starts at the point's x.
        int baseline = (totalHeight - bottomOffset + totalHeight - fm.bottom - fm.top) / 2;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getContext().getResources().getColor(R.color.white_80));
        canvas.drawText(points.get(i).label, points.get(i).point.x, baseline, textPaint);
    }

    private DailyWeather getCurrentWeather(WeatherInfo weather) {
        int currentDayIndex = weather.getTodayIndex();
        if (currentDayIndex > -1 && currentDayIndex < weather.forecasts.size()) {
            return weather.forecasts.get(currentDayIndex);
        }
        return null;
    }

    private void drawSelectedLabel(Canvas canvas, int i) {
        HourPoint hourPoint = points.get(i);

        if (selectedIndex == i) {
            // The bubble's box spans from 29dp to 4dp above the interpolated curve y plus 10 px.
            int tempBarY = getTempBarY() + 10;
            String weather = hourPoint.description;
            if (weather.length() > 3) {
                weather = weather.substring(0, 3) + "..";
            }
            String temperature = hourPoint.temp + "°" + weather;
            int textWidth = measureText(textPaint, temperature);
            // The bubble is at least 51dp wide and grows to the text width plus 6dp. The text is
            // centred in that width, while its baseline comes from a rect with the same vertical
            // span.
            int width = ViewUtils.dip2px(getContext(), 51);
            if (textWidth > width) {
                width = ViewUtils.dip2px(getContext(), 6) + textWidth;
            }
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_hour_24_float);
            drawable.setBounds(getScrollBarX(), tempBarY - ViewUtils.dip2px(getContext(), 29),
                    getScrollBarX() + width, tempBarY - ViewUtils.dip2px(getContext(), 4));
            drawable.draw(canvas);

            int defaultWidth = ViewUtils.dip2px(getContext(), 51);
            Rect rect = new Rect(getScrollBarX(), tempBarY - ViewUtils.dip2px(getContext(), 29),
                    getScrollBarX() + defaultWidth, tempBarY - ViewUtils.dip2px(getContext(), 4));
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            int baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(getContext().getResources().getColor(R.color.color_222222));
            int textOffset = (width - textWidth) / 2;
            canvas.drawText(hourPoint.temp + "°" + weather, getScrollBarX() + textOffset, baseline, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
        int heightSize = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthSize, heightSize);
    }

    public void setScrollPosition(int Offset, int range) {
        scrollRange = range;
        scrollOffset = Offset;
        // Offset and range come from the outer scroller, and the selection follows the column
        // under the mapped x.
        selectedIndex = indexAtScroll(scrollOffset);
        invalidate();
    }

    private int indexAtScroll(int totalScrollOffset) {
        int scrollBarX = getScrollBarX();
        int left = 0, right = 0;
        for (int i = 0; i < hourCount; i++) {
            left = right;
            right += columnWidth;
            if (scrollBarX < right) {
                return left / columnWidth;
            }
        }
        return hourCount - 1;
    }

    private class CurveSegment {
        ControlPoint first = new ControlPoint();
        ControlPoint second = new ControlPoint();
    }

    private class ControlPoint {
        int x;
        int y;
    }
}
