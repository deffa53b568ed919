/*
 * Draws a seven-day fortune trend chart. It has five rating rows down the left, weekday labels
 * along the bottom, a smooth curve through one point per day, and a highlighted "today" column
 * with a score bubble. setType picks the colours and icons, setScores stores new levels from 1 to
 * 5 and starts a handler-driven linear animation, and setSelectItem picks the highlighted day. On
 * every draw, onDraw recomputes row and column sizes from the view size. computePoints then places
 * the day points, blended from the previous levels by animFraction, along with their Bezier
 * control points, and drawChart and drawCurves paint them.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class AlmanacYunShiTrendView extends View implements MessageHandlerCallback {
    
    private Context              context;
    
    private Paint                textPaint;
    
    private Paint                linePaint;
    
    private Paint                curvePaint;
    
    /**
     * Width of the rating label text, reserved as the left label column.
     */
    private int                  labelWidth;
    
    private int                  textSize;
    
    private int                  leftMargin;
    
    private int                  bottomMargin;
    
    /**
     * Height of one of six rows: one row for the score bubble at the top plus five rating rows.
     * Recomputed in every onDraw.
     */
    private int                  rowHeight;
    
    /**
     * Width of one of the seven day columns. Recomputed in every onDraw.
     */
    private int                  columnWidth;
    
    private int                  pointRadius;
    
    private int                  iconRadius;
    
    private LinearInterpolator   interpolator;
    
    /**
     * Icon drawn at the selected day's point. It is set by setType and stays null until then;
     * while it is null, no icon is drawn.
     */
    private Bitmap               highlightIcon;
    
    private Bitmap               pointIcon;
    
    private Bitmap               scoreBackground;
    
    /**
     * One point per day, reused across draws and created lazily in computePoints.
     */
    private Point2[]             points;
    
    /**
     * Bezier control points for the six segments that join the seven points.
     */
    private CurveSegment[]       curves;
    
    /**
     * Index from 0 to 6 of the highlighted day column.
     */
    private int                  selectedIndex  = 0;
    
    private String[]             ratingLabels   = { "极佳", "不错", "还行", "平平", "不佳" };
    
    private String[]             weekdayLabels  = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
    
    /**
     * Colour theme. Values 0, 1 and 2 pick the three palettes; any other value gives grey "today"
     * text in applyTypeColor.
     */
    private int                  type           = 0;
    
    /**
     * Score shown in the bubble above the selected column. The bubble is drawn only when this is
     * above 0.
     */
    private int                  score          = 0;
    
    /**
     * Reused for every curve segment and reset before each one is drawn.
     */
    Path                         path           = new Path();
    
    /**
     * Current level for each weekday, kept within 1 to 5 by clampScores after each setScores.
     * Level 5 maps to the top rating row.
     */
    private Integer[]            scores         = { 0, 0, 0, 0, 0, 0, 0 };
    
    /**
     * Levels from before the latest setScores, used as the start values of the animation.
     */
    private Integer[]            previousScores;
    
    /**
     * Animation time played so far, out of animDuration.
     */
    private int                  animProgress;
    
    private final int            animDuration   = 500;
    
    private WeakHandler          animHandler    = new WeakHandler(this);
    
    private float                animFraction;
    
    private final int            animDelay      = 100;
    
    public AlmanacYunShiTrendView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }
    
    public AlmanacYunShiTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }
    
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setTextSize(ViewUtils.dip2px(getContext(), 11));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        labelWidth = ViewUtils.getTextWidth(textPaint, "极佳");
        textSize = (int) textPaint.getTextSize();
        leftMargin = ViewUtils.dip2px(getContext(), 4);
        bottomMargin = ViewUtils.dip2px(getContext(), 2);
        
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getResources().getColor(R.color.color_eeeeee));
        linePaint.setStrokeWidth(ViewUtils.dip2px(getContext(), 1));
        
        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(ViewUtils.dip2px(getContext(), 3));
        
        pointRadius = ViewUtils.dip2px(getContext(), 3);
        iconRadius = ViewUtils.dip2px(getContext(), 9);
        
        interpolator = new LinearInterpolator();
        
        scoreBackground = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_yunshi_trend_score_bg);
    }
    
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Linear animation: 50 per tick over 500, so ten ticks with fraction 0.1 to 1.0,
                // each sent after animDelay.
                if (animProgress < animDuration) {
                    animProgress += 50;
                    animFraction = interpolator.getInterpolation(1.0f * animProgress / animDuration);
                    invalidate();
                    animHandler.sendEmptyMessageDelayed(100, animDelay);
                }
                break;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height left after the bottom label line and the margins is split into six rows. For
        // example, height 200, text 30 and margins 8 and 4 give (200 - 30 - 8 - 4) / 6 = 26.
        rowHeight = (getHeight() - textSize - leftMargin - bottomMargin) / (ratingLabels.length + 1);
        // The width after the label column and the left margin is split into seven equal columns.
        columnWidth = (getWidth() - labelWidth - leftMargin) / weekdayLabels.length;
        
        // Points are rebuilt on every draw so they follow the current size and animation fraction.
        computePoints();
        
        drawChart(canvas);
        drawCurves(canvas);
        
    }
    
    private void drawChart(Canvas canvas) {
        textPaint.setColor(getResources().getColor(R.color.color_8f8f8f));
        for (int i = 0; i < ratingLabels.length; i++) {
            String s = ratingLabels[i];
            // Label i sits in row i + 1, which leaves row 0 free for the score bubble. With
            // rowHeight 26, "极佳" is centred near y 39.
            canvas.drawText(s, 0, (i + 1) * rowHeight + rowHeight / 2 + textSize / 2, textPaint);
        }
        
        // The horizontal guide line marks the selected day's level. Level L maps to row 6 - L, so
        // level 5 lies in row 1 beside "极佳" and level 1 in row 5 beside "不佳".
        if (previousScores == null || previousScores.length == 0) {
            canvas.drawLine(
                    labelWidth
                            / 2
                            + leftMargin
                            + columnWidth
                            / 2,
                    (6 - scores[selectedIndex]) * rowHeight + rowHeight / 2
                            ,
                    getWidth() - columnWidth / 2 + labelWidth / 2
                            ,
                    (6 - scores[selectedIndex]) * rowHeight + rowHeight / 2
                            ,
                    linePaint);
        } else {
            // In the animated form, the line sits at the previous level when animFraction is 0. At
            // 1, the offset (previous - current) * rowHeight moves it onto the current level's
            // row; for example, going from 2 to 4 moves it up two rows.
            canvas.drawLine(
                    labelWidth
                            / 2
                            + leftMargin
                            + columnWidth
                            / 2,
                    (6 - previousScores[selectedIndex]) * rowHeight
                            + rowHeight / 2 + animFraction
                            * ((previousScores[selectedIndex] - scores[selectedIndex]) * rowHeight),
                    getWidth() - columnWidth / 2 + labelWidth / 2
                            ,
                    (6 - previousScores[selectedIndex]) * rowHeight
                            + rowHeight / 2 + animFraction
                            * ((previousScores[selectedIndex] - scores[selectedIndex]) * rowHeight),
                    linePaint);
        }
        for (int i = 0; i < weekdayLabels.length; i++) {
            // The selected column shows "今天" in the theme colour and in bold instead of its
            // weekday name. Bold is turned off right afterwards so the shared paint does not carry
            // it to other labels.
            if (selectedIndex == i) {
                textPaint.setTextSize(ViewUtils.dip2px(getContext(), 11));
                applyTypeColor();
                textPaint.setFakeBoldText(true);
                canvas.drawText(
                        "今天",
                        labelWidth
                                / 2
                                + leftMargin
                                + i
                                * columnWidth + columnWidth / 2,
                        getHeight() - bottomMargin, textPaint);
                textPaint.setFakeBoldText(false);
                
                // The bubble bitmap is centred horizontally on the selected column at the top of
                // the view, in row 0.
                if (score > 0) {
                    canvas.drawBitmap(
                            scoreBackground,
                            labelWidth
                                    + leftMargin
                                    + selectedIndex
                                    * columnWidth + columnWidth / 2
                                    - scoreBackground.getWidth() / 2, 0, null);
                    
                    textPaint.setColor(getResources().getColor(R.color.white));
                    textPaint.setTextSize(ViewUtils.dip2px(getContext(), 14));
                    // Centring uses the width of the fixed sample "99分", not the width of the
                    // score text actually drawn.
                    int width = ViewUtils.getTextWidth(textPaint, "99分");
                    canvas.drawText(
                            score + "分",
                            labelWidth
                                    + leftMargin
                                    + selectedIndex
                                    * columnWidth + columnWidth / 2 - width / 2,
                            (rowHeight * 3) / 4, textPaint);
                }
                
            } else {
                textPaint.setColor(getResources().getColor(R.color.color_8f8f8f));
                // The text size is reset because the bubble text above switched the shared paint
                // to 14dp.
                textPaint.setTextSize(ViewUtils.dip2px(getContext(), 11));
                canvas.drawText(
                        weekdayLabels[i],
                        labelWidth
                                / 2
                                + leftMargin
                                + i
                                * columnWidth + columnWidth / 2,
                        getHeight() - bottomMargin, textPaint);
            }
            
        }
        
        // Vertical guide through the selected column, running from just below the bubble row down
        // to the top of the weekday labels.
        canvas.drawLine(
                labelWidth
                        + leftMargin
                        + selectedIndex
                        * columnWidth + columnWidth / 2,
                rowHeight + ViewUtils.dip2px(context, 7),
                labelWidth
                        + leftMargin
                        + selectedIndex
                        * columnWidth + columnWidth / 2,
                getHeight() - textSize - leftMargin - bottomMargin, linePaint);
    }
    
    /**
     * Only stores the index; no redraw is requested here.
     */
    public void setSelectItem(int index) {
        selectedIndex = index;
    }
    
    private void applyTypeColor() {
        if (type == 0) {
            textPaint.setColor(getResources().getColor(R.color.color_e04d31));
        } else if (type == 1) {
            textPaint.setColor(getResources().getColor(R.color.color_5590ff));
        } else if (type == 2) {
            textPaint.setColor(getResources().getColor(R.color.color_e7a765));
        } else {
            textPaint.setColor(getResources().getColor(R.color.color_8f8f8f));
        }
    }
    
    public void setType(int type) {
        this.type = type;
        // Each branch sets the curve colour, both point icons and the bubble tint, and any type
        // other than 0 or 1 takes the third palette. The tint is applied to the current
        // scoreBackground, and the result replaces it.
        if (type == 0) {
            curvePaint.setColor(getResources().getColor(R.color.color_ffe5e5));
            highlightIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_luck_heart_line);
            pointIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_luck_point_red);
            scoreBackground = ViewUtils.tintBitmap(scoreBackground,
                    context.getResources().getColor(R.color.color_e04d31));
        } else if (type == 1) {
            curvePaint.setColor(getResources().getColor(R.color.color_e5f0ff));
            highlightIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_luck_star_line);
            pointIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_luck_point_blue);
            scoreBackground = ViewUtils.tintBitmap(scoreBackground,
                    context.getResources().getColor(R.color.color_5590ff));
        } else {
            curvePaint.setColor(getResources().getColor(R.color.color_fcf1d5));
            highlightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_money_line);
            pointIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_point_yellow);
            scoreBackground = ViewUtils.tintBitmap(scoreBackground,
                    context.getResources().getColor(R.color.color_e7a765));
        }
    }
    
    private void drawCurves(Canvas canvas) {
        // Segment i joins point i to point i + 1 with a cubic curve through that segment's two
        // control points. The last point has no outgoing segment but still gets its icon.
        for (int i = 0; i < points.length; i++) {
            Point2 point = points[i];
            Point2 next;
            if (i < points.length - 1) {
                next = points[i + 1];
                path.reset();
                path.moveTo(point.x, point.y);
                path.cubicTo(curves[i].firstControl.x, curves[i].firstControl.y,
                        curves[i].secondControl.x, curves[i].secondControl.y, next.x, next.y);
                
                canvas.drawPath(path, curvePaint);
            }
            if (i == selectedIndex) {
                if (highlightIcon != null) {
                    // The bitmap is shifted up and left by the radius so that it is placed around
                    // the point rather than below and to the right of it.
                    canvas.drawBitmap(highlightIcon, point.x - iconRadius, point.y - iconRadius,
                            null);
                }
            } else {
                if (pointIcon != null) {
                    canvas.drawBitmap(pointIcon, point.x - pointRadius, point.y - pointRadius, null);
                }
            }
        }
    }
    
    private void computePoints() {
        // The arrays are sized from scores only once, giving seven points and six segments.
        if (points == null) {
            points = new Point2[scores.length];
        }
        
        if (curves == null) {
            curves = new CurveSegment[scores.length - 1];
        }
        
        for (int i = 0; i < points.length; i++) {
            Point2 point;
            if (points[i] == null) {
                point = new Point2();
            } else {
                point = points[i];
            }
            // x is set on every draw, so it follows the current column position.
            point.x = labelWidth + leftMargin + i * columnWidth + columnWidth / 2;
            // y uses the same level-to-row mapping and blending as the guide line in drawChart.
            // The first setScores starts from the initial all-zero levels, so the points rise from
            // row 6, below the grid, into place.
            if (previousScores == null || previousScores.length == 0) {
                point.y = (6 - scores[i]) * rowHeight + rowHeight / 2;
            } else {
                point.y = (int) ((6 - previousScores[i]) * rowHeight + rowHeight / 2 + animFraction
                        * ((previousScores[i] - scores[i]) * rowHeight));
            }
            points[i] = point;
        }
        
        for (int i = 0; i < curves.length; i++) {
            // The first and last segments have no real neighbour on one side. A point one column
            // beyond that edge, at half the view height, is used in its place.
            if (i == 0) {
                curves[i] = computeControlPoints(points[0].x - columnWidth, getHeight() / 2,
                        points[i].x, points[i].y,
                        points[i + 1].x, points[i + 1].y, points[i + 2].x,
                        points[i + 2].y);
            } else if (i == curves.length - 1) {
                curves[i] = computeControlPoints(
                        points[i - 1].x, points[i - 1].y, points[i].x,
                        points[i].y,
                        points[i + 1].x, points[i + 1].y,
                        points[i + 1].x + columnWidth,
                        getHeight() / 2);
            } else {
                curves[i] = computeControlPoints(points[i - 1].x, points[i - 1].y,
                        points[i].x, points[i].y,
                        points[i + 1].x, points[i + 1].y, points[i + 2].x,
                        points[i + 2].y);
            }
        }
    }
    
    /**
     * Returns the two control points for the curve from (x1, y1) to (x2, y2), using the neighbours
     * (x0, y0) and (x3, y3) to keep the slope continuous across joins. It takes the midpoints of
     * the three adjacent segments and picks a point on each midpoint line in proportion to the
     * segment lengths. That line is then shifted onto the vertex and scaled by 0.6. Example:
     * points on a level line at x 0, 10, 20 and 30 give midpoints 5, 15 and 25, equal lengths so k
     * is 0.5, xm1 10 and xm2 20, and controls at x 13 and 17.
     */
    private CurveSegment computeControlPoints(int x0, int y0, int x1, int y1, int x2, int y2,
            int x3, int y3) {
        CurveSegment segment = new CurveSegment();
        // Assume we need to calculate the control
        // points between (x1,y1) and (x2,y2).
        // Then x0,y0 - the previous vertex,
        // x3,y3 - the next one.
        
        float xc1 = (x0 + x1) / 2.0f;
        float yc1 = (y0 + y1) / 2.0f;
        float xc2 = (x1 + x2) / 2.0f;
        float yc2 = (y1 + y2) / 2.0f;
        float xc3 = (x2 + x3) / 2.0f;
        float yc3 = (y2 + y3) / 2.0f;
        
        float len1 = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        float len2 = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        float len3 = (float) Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));
        
        // k1 is the earlier segment's share of the combined length, so a longer previous segment
        // moves the anchor closer to xc2.
        float k1 = len1 / (len1 + len2);
        float k2 = len2 / (len2 + len3);
        
        float xm1 = xc1 + (xc2 - xc1) * k1;
        float ym1 = yc1 + (yc2 - yc1) * k1;
        
        float xm2 = xc2 + (xc3 - xc2) * k2;
        float ym2 = yc2 + (yc3 - yc2) * k2;
        
        // A value of 0 puts each control on its own vertex, which gives straight segments; larger
        // values lengthen the tangent and round the curve.
        float smooth_value = 0.6f;
        // This equals x1 + (xc2 - xm1) * 0.6, which is the vertex moved along the tangent.
        segment.firstControl.x = (int) (xm1 + (xc2 - xm1) * smooth_value + x1 - xm1);
        segment.firstControl.y = (int) (ym1 + (yc2 - ym1) * smooth_value + y1 - ym1);
        
        segment.secondControl.x = (int) (xm2 + (xc2 - xm2) * smooth_value + x2 - xm2);
        segment.secondControl.y = (int) (ym2 + (yc2 - ym2) * smooth_value + y2 - ym2);
        
        return segment;
    }
    
    private class Point2 {
        int x;
        
        int y;
    }
    
    private class CurveSegment {
        Point2 firstControl  = new Point2();
        
        Point2 secondControl = new Point2();
    }
    
    public void setScores(ArrayList<Integer> scoreList, int score) {
        // A null or empty list leaves the chart unchanged, and a negative score keeps the previous
        // bubble score.
        if (scoreList == null || scoreList.size() == 0) {
            return;
        }
        if (score >= 0) {
            this.score = score;
        }
        // The old levels are copied before the new ones are written, so the animation runs from
        // them.
        previousScores = scores.clone();
        scoreList.toArray(scores);
        
        // Clamping after the copy keeps each level within 1 to 5, so every point stays on a rating
        // row; for example, 0 becomes 1 and 8 becomes 5.
        clampScores();
        if (previousScores != null) {
            animProgress = 0;
            // Pending ticks are dropped so a new set of scores restarts the animation with a
            // single tick chain.
            animHandler.removeMessages(100);
            animHandler.sendEmptyMessage(100);
        } else {
            postInvalidate();
        }
    }
    
    private void clampScores() {
        for (int i = 0; i < scores.length; i++) {
            if (scores[i] < 1) {
                scores[i] = 1;
            }
            
            if (scores[i] > 5) {
                scores[i] = 5;
            }
        }
    }
    
}
