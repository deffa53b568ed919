/*
 * Draws a minute-by-minute precipitation chart: a four-line grid with three intensity labels down
 * the left, three time labels along the bottom, and a white curve through the samples that appears
 * one segment per redraw. setRainInfo keeps every third sample and calls layoutPoints.
 * layoutPoints clamps each value, maps it to a pixel point stored on the bean, then has
 * buildSegments compute control points for each neighbouring pair through createBezierSegment.
 * onDraw reads those points and segments, raising drawIndex and posting another invalidate after
 * 20 ms until every segment shows. onMeasure fixes the size to a dimension-resource height and the
 * stored screen width.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMinuteBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherRainView extends View {

    /**
     * Set at construction and imposed by onMeasure; viewWidth also fixes the plot's right edge and
     * the horizontal step.
     */
    private int viewWidth;
    private int viewHeight;
    // 画曲线的画笔
    private Paint curvePaint;
    // 画网格的画笔
    private Paint gridPaint;
    // 画文字的画笔
    private Paint textPaint;
    // 左边padding
    private int leftPadding;
    // 右边padding
    private int rightPadding;
    // 绘制起点
    private int topMargin;
    // 底部距离原点高度
    private int bottomMargin;
    // 绘制结束点
    private int bottomY;
    // 每两格距离
    private float rowSpacing;
    // 横向步长
    private float stepX;
    // 未来2h降雨情况
    private List<WeatherMinuteBean.MinuteBean> minuteList;
    /**
     * Three intensity labels, one centred in each grid band from top to bottom.
     */
    private String bigTitle;
    private String midTitle;
    private String littleTitle;
    /**
     * Time labels at the left edge, near the middle and near the right edge of the plot.
     */
    private String nowTitle;
    private String oneHourTitle;
    private String twoHourTitle;
    /**
     * 辅助绘制的点的坐标
     */
    private Path curvePath;
    /**
     * Holds one segment per neighbouring pair of entries in minuteList, so its index matches the
     * start point's index in onDraw.
     */
    private ArrayList<BezierSegment> bezierSegments;
    /**
     * Highest segment index onDraw will draw; setRainInfo resets it to 0 and each draw raises it
     * by one to animate the curve.
     */
    private int drawIndex;
    private int textSize;

    /**
     * 保存相邻坐标点 中点之间的连线的辅助点 例如 ABCD四个点 保存 AB中点 和BC中点之间的辅助点1 BC中点和CD中点的辅助点2,的、
     * 绘图时候分别(0-1 1-2 2-3 3-4)共四条贝塞尔曲线 的辅助点 其中第一个点和最后一个点分别两个辅助点
     */
    private class ControlPoint {
        /**
         * Stored as ints, so createBezierSegment truncates its float results.
         */
        int coordX;
        int coordY;
    }


    public WeatherRainView(Context context) {
        this(context, null);
    }

    public WeatherRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewHeight = getResources().getDimensionPixelSize(R.dimen.common_len_340px);
        viewWidth = AppConstants.screenWidth;
        leftPadding = getResources().getDimensionPixelSize(R.dimen.common_len_80px);
        rightPadding = getResources().getDimensionPixelSize(R.dimen.common_len_30px);
        bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_len_70px);
        topMargin = getResources().getDimensionPixelSize(R.dimen.common_len_20px);
        textSize = getResources().getDimensionPixelSize(R.dimen.common_text_size_30px);
        // bottomY is the baseline for zero precipitation; it sits topMargin above viewHeight -
        // bottomMargin, leaving space below for the time labels.
        bottomY = viewHeight - bottomMargin - topMargin;
        // Splits the plot height into three equal bands; onDraw draws four horizontal lines at
        // their borders.
        rowSpacing = (bottomY - topMargin) / 3f;
        bigTitle = getContext().getString(R.string.weather_big_title);
        midTitle = getContext().getString(R.string.weather_mid_title);
        littleTitle = getContext().getString(R.string.weather_little_title);
        nowTitle = getContext().getString(R.string.weather_now_title);
        oneHourTitle = getContext().getString(R.string.weather_one_hour_title);
        twoHourTitle = getContext().getString(R.string.weather_two_hour_title);
        bezierSegments = new ArrayList<>();
        curvePaint = new Paint();
        curvePaint.setColor(Color.WHITE);
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.common_len_4px));
        gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(context, R.color.white_30));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.common_len_2px));
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.white_80));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
        curvePath = new Path();
    }


    /**
     * 绘制点和辅助点
     */
    private void layoutPoints() {
        if (minuteList == null || minuteList.isEmpty()) {
            return;
        }
        // stepX is taken before the padding entry is added, so with n samples the appended entry's
        // index n lands on viewWidth - rightPadding; 40 samples over a 1200 px plot give a 30 px
        // step.
        stepX = (float) (viewWidth - leftPadding - rightPadding) / (float) minuteList.size();
        // 由于计算辅助点需要获取三个点 所以最后一个补一个点
        minuteList.add(minuteList.get(minuteList.size() - 1));
        for (int i = 0; i < minuteList.size(); i++) {
            WeatherMinuteBean.MinuteBean forecastBean = minuteList.get(i);
            // Clamping writes into the bean itself, which is the caller's object passed through
            // setRainInfo.
            if (forecastBean.precipitation < 0) {
                forecastBean.precipitation = 0;
            } else if (forecastBean.precipitation > 0.48) {
                forecastBean.precipitation = 0.48;
            }
            int cx = leftPadding + (int) (i * stepX);
            // 将原点放在左下角
            double rate;
            // Normalises into 0..1: precipitation 0.24 gives rate 0.5, so cy lands halfway between
            // bottomY and topMargin; 0 maps to bottomY and 0.48 to topMargin.
            rate = (forecastBean.precipitation - 0) * 1d / (0.48 - 0);
            int cy = (int) (bottomY - rate * (bottomY - topMargin));
            forecastBean.point = new Point(cx, cy);
        }
        // 计算辅助点
        buildSegments();
    }

    /**
     * Builds a segment for every pair i, i+1 with i below minuteList.size() - 1, giving
     * createBezierSegment the points before and after the pair so that neighbouring segments share
     * tangents. Any exception, such as a bean without a point, is logged and leaves the list as
     * built so far.
     */
    private void buildSegments() {
        try {
            if (minuteList == null || minuteList.isEmpty()) {
                return;
            }
            bezierSegments.clear();
            for (int i = 0; i < minuteList.size() - 1; i++) {
                // No point comes before index 0, so point 0 is both the first and second argument;
                // len1 is then 0, k1 is 0, and the start control lies 60% of the way from point 0
                // toward the midpoint of points 0 and 1. Math.min keeps the fourth index in range
                // when the list holds only two entries.
                if (i == 0) { // 第一个点
                    bezierSegments.add(
                        createBezierSegment(minuteList.get(0).point.x, minuteList.get(0).point.y, minuteList.get(i).point.x, minuteList.get(i).point.y,
                            minuteList.get(i + 1).point.x, minuteList.get(i + 1).point.y, minuteList.get(Math.min(i + 2, minuteList.size() - 1)).point.x,
                            minuteList.get(Math.min(i + 2, minuteList.size() - 1)).point.y));
                } else if (i == minuteList.size() - 1 - 1) { // 最后一个点
                    // The final pair has no later entry, so its fourth point takes the x of point
                    // i+1 and half the view's current height.
                    bezierSegments.add(
                        createBezierSegment(minuteList.get(i - 1).point.x, minuteList.get(i - 1).point.y, minuteList.get(i).point.x, minuteList.get(i).point.y,
                            minuteList.get(i + 1).point.x, minuteList.get(i + 1).point.y, minuteList.get(i + 1).point.x, getHeight()/2));
                } else {
                    // Interior pairs use their real neighbours i-1 and i+2.
                    bezierSegments
                        .add(createBezierSegment(minuteList.get(i - 1).point.x, minuteList.get(i - 1).point.y, minuteList.get(i).point.x, minuteList.get(i).point.y,
                            minuteList.get(i + 1).point.x, minuteList.get(i + 1).point.y, minuteList.get(i + 2).point.x, minuteList.get(i + 2).point.y));
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Pairs the two cubic control points for the curve from one point to the next.
     */
    public class BezierSegment {
        ControlPoint startControl;
        ControlPoint endControl;

        public BezierSegment() {
            this.startControl = new ControlPoint();
            this.endControl = new ControlPoint();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (minuteList == null || minuteList.isEmpty()) {
            return;
        }
        // Four grid lines: the top margin, two inner band borders and the zero baseline bottomY.
        canvas.drawLine(leftPadding, topMargin, viewWidth - rightPadding, topMargin, gridPaint);
        canvas.drawLine(leftPadding, topMargin + rowSpacing, viewWidth - rightPadding, topMargin + rowSpacing, gridPaint);
        canvas.drawLine(leftPadding, topMargin + rowSpacing * 2, viewWidth - rightPadding, topMargin + rowSpacing * 2, gridPaint);
        canvas.drawLine(leftPadding, bottomY, viewWidth - rightPadding, bottomY, gridPaint);
        //绘制刻度
        canvas.drawText(bigTitle, leftPadding / 2.67f, topMargin + rowSpacing * 0.5f + textSize * 0.4f, textPaint);
        // Each label sits at the centre of its band; adding 0.4 of the text size to the baseline
        // lowers the text by about half its height.
        canvas.drawText(midTitle, leftPadding / 2.67f, topMargin + rowSpacing * 1.5f + textSize * 0.4f, textPaint);
        canvas.drawText(littleTitle, leftPadding / 2.67f, topMargin + rowSpacing * 2.5f + textSize * 0.4f, textPaint);

        // 绘制时间
        canvas.drawText(nowTitle, leftPadding, bottomY + textSize * 1.67f, textPaint);
        // The middle label starts two text sizes left of the plot's centre, and the last label
        // starts 3.5 text sizes left of the plot's right edge.
        canvas.drawText(oneHourTitle, leftPadding + (viewWidth - rightPadding - leftPadding) * 0.5f - textSize * 2, bottomY + textSize * 1.67f, textPaint);
        canvas.drawText(twoHourTitle, viewWidth - rightPadding - textSize * 3.5f, bottomY + textSize * 1.67f, textPaint);

        // 依次绘制所有路径
        for (int i = 0; i < minuteList.size(); i++) {
            // 只绘制到当前动画进度, 最后补的一个点不作为起点
            if (i > drawIndex || i >= minuteList.size() - 1) {
                // Stops after drawIndex or at the last entry, which has nothing to curve toward;
                // with drawIndex 5, segments 0 to 5 are drawn.
                break;
            }
            Point point = minuteList.get(i).point;
            if (point == null) {
                continue;
            }
            // Each segment is its own path from point i to point i+1, shaped by that segment's two
            // control points.
            curvePath.reset();
            curvePath.moveTo(point.x, point.y);
            curvePath.cubicTo(bezierSegments.get(i).startControl.coordX, bezierSegments.get(i).startControl.coordY,
                bezierSegments.get(i).endControl.coordX, bezierSegments.get(i).endControl.coordY, minuteList.get(i + 1).point.x, minuteList.get(i + 1).point.y);
            // 绘制路径
            canvas.drawPath(curvePath, curvePaint);
        }
        // Each pass reveals one more segment; with 40 samples the list holds 41 entries, so
        // redraws keep being posted until drawIndex reaches 41, about 41 passes at least 20 ms
        // apart.
        drawIndex++;
        if (drawIndex >= minuteList.size()) {
            return;
        }
        // 该方法调用onDraw 达到动画效果
        postDelayed(this :: invalidate, 20);
    }

    /**
     * 供外部调用 传入需要绘制的值
     *
     * @param values    每分钟降水数据
     */
    public void setRainInfo(List<WeatherMinuteBean.MinuteBean> values) {
        // A null or empty list hides the view and leaves the previous data in place.
        if (values == null || values.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        drawIndex = 0;
        minuteList = new ArrayList<>();
        // Keeps indices 0, 3, 6 and so on: 120 samples become 40.
        for (int i = 0; i < values.size(); i++) {
            if (i % 3 == 0) {
                minuteList.add(values.get(i));
            }
        }
        layoutPoints();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are replaced, so layout parameters cannot change the size.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 计算贝塞尔曲线的辅助点
     *
     * @param x1 第一个点的x
     * @param y1 第一个点的y
     * @param x2 第二个点的x
     * @param y2 第二个点的y
     * @param x3 第三个点的x
     * @param y3 第三个点的y
     * @param x4 第四个点的x
     * @param y4 第四个点的y
     */
    private BezierSegment createBezierSegment(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        // Works out control points for the curve from P2 to P3: m1 sits on c1c2 at the ratio len1
        // : len2, and m2 sits on c2c3 at len2 : len3.
        BezierSegment bezierSegment = new BezierSegment();
        float xc1 = (x1 + x2) / 2.0f;//c1 为点1 和点2 的中点
        float yc1 = (y1 + y2) / 2.0f;
        float xc2 = (x2 + x3) / 2.0f;//c2 为点2 和点3 的中点
        float yc2 = (y2 + y3) / 2.0f;
        float xc3 = (x3 + x4) / 2.0f;//c3 为点3 和点4 的中点
        float yc3 = (y3 + y4) / 2.0f;

        float len1 = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));//len1 为线段1 的长度
        float len2 = (float) Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));//len2 为线段2 的长度
        float len3 = (float) Math.sqrt((x4 - x3) * (x4 - x3) + (y4 - y3) * (y4 - y3));//len3 为线段3 的长度

        float k1 = len1 / (len1 + len2);//k1 为比例
        float k2 = len2 / (len3 + len2);//k2 为比例

        float xm1 = xc1 + (xc2 - xc1) * k1;//m1 为线段c1c2 上的点
        float ym1 = yc1 + (yc2 - yc1) * k1;
        float xm2 = xc2 + (xc3 - xc2) * k2;//m2 为线段c2c3 上的点
        float ym2 = yc2 + (yc3 - yc2) * k2;

        final float MAGIC_NUM = 0.6f;
        // Shifting m1 by (P2 - m1) moves it onto P2, then 0.6 of (c2 - m1) pulls the control
        // toward c2. For evenly spaced points on y = 0 at x 0, 10, 20, 30, c2 is 15, m1 is 10 and
        // m2 is 20, so the controls fall at x 13 and 17 and the segment stays straight.
        bezierSegment.startControl.coordX = (int) (xm1 + (xc2 - xm1) * MAGIC_NUM + x2 - xm1);
        bezierSegment.startControl.coordY = (int) (ym1 + (yc2 - ym1) * MAGIC_NUM + y2 - ym1);

        // Mirrors the start control around P3 using m2, so the curve reaches P3 moving parallel to
        // c2c3, the same direction the next segment's start control leaves along.
        bezierSegment.endControl.coordX = (int) (xm2 + (xc2 - xm2) * MAGIC_NUM + x3 - xm2);
        bezierSegment.endControl.coordY = (int) (ym2 + (yc2 - ym2) * MAGIC_NUM + y3 - ym2);
        return bezierSegment;
    }

}
