/*
 * An outlined version of the check-in bar. It uses the same slot layout and fill rules as
 * PublicNoticePunchView, but the track is two 1px active lines along the top and bottom. An
 * unselected end cap is drawn as an outlined half circle, and separator ticks cover only the
 * middle half of the height. A single Paint is shared, so its style is reset before each shape.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * @ClassName: PublicNoticePunchViewNew
 * @Description: 公告界面打卡日历view
 */
public class PublicNoticePunchViewNew extends View {
    private Context context;
    private Paint initPaint;
    private int dimColor, activeColor, pointCount, filledCount, selectedColor;
    private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    private long duration;

    public PublicNoticePunchViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        dimColor = context.getResources().getColor(R.color.color_5dad41);
        activeColor = context.getResources().getColor(R.color.color_4bc91e);
        selectedColor = context.getResources().getColor(R.color.color_5ad52f);

        initPaint = new Paint();
        initPaint.setAntiAlias(true);
        // A 1px stroke width gives the STROKE-style caps their outline thickness.
        initPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedPositions == null || pointCount <= 0 || duration <= 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        float pW = width / pointCount;
        // Height is clamped only when a slot is narrower than half the height. With width 300 and
        // 10 slots (pW 30), a 50px view keeps height 50, while an 80px view draws at 30.
        if (pW < height / 2f) {
            pW = width / pointCount;
            height = pW;
        }

        // The left cap is filled active if slot 0 is selected, outlined when nothing is filled,
        // and filled dim otherwise.
        if (selectedPositions.contains(0)) {// 第一天选中
            initPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            initPaint.setColor(activeColor);
        } else if (filledCount == 0) {
            // 第一天空心
            initPaint.setStyle(Paint.Style.STROKE);
            initPaint.setColor(activeColor);
        } else {
            initPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            initPaint.setColor(dimColor);
        }
        RectF oval0 = new RectF(1, 1, height - 1, height - 1);
        canvas.drawArc(oval0, -90, -180, false, initPaint);
        // Switched back to FILL so the border lines draw as solid rectangles.
        initPaint.setStyle(Paint.Style.FILL);
        initPaint.setColor(activeColor);

        // Top and bottom 1px borders between the cap centres outline the bar in place of a filled
        // track.
        canvas.drawRect(height / 2f, 0, width - height / 2f, 1, initPaint);
        canvas.drawRect(height / 2f, height - 1, width - height / 2f, height, initPaint);

        // The right cap is filled only when the last slot is selected, otherwise outlined; it is
        // never dimmed.
        if (selectedPositions.contains(pointCount - 1)) {// 最后一天选中
            initPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            initPaint.setColor(activeColor);
        } else {// 最后一天默认空心
            initPaint.setStyle(Paint.Style.STROKE);
            initPaint.setColor(activeColor);
        }
        RectF oval2 = new RectF(width - height + 1, 1, width - 1, height - 1);
        canvas.drawArc(oval2, 90, -180, false, initPaint);

        float sX = 0; // 填充的起点, 终点
        float eX = 0;

        for (int i = 0; i < pointCount; i++) {

            // 开始填充的点
            if (i == 0) {
                sX = height / 2f;
                eX = pW;
            } else if (i == pointCount - 1) {
                // The last slot ends exactly at the right cap centre, without the extra pixel the
                // filled view adds.
                eX = width - height / 2f;
                sX = i * pW;
            } else {
                sX = i * pW;
                eX = sX + pW;
            }

            if (i < filledCount) {
                // 矩形
                initPaint.setStyle(Paint.Style.FILL);
                initPaint.setColor(activeColor);
                canvas.drawRect(sX, 1, eX, height - 1, initPaint);
                if (selectedPositions.contains(i)) {// 当天选中的那天
                    if (selectedPositions.contains(i + 1)) { // 如果当前的下一天也是选中的
                        initPaint.setStyle(Paint.Style.FILL);
                        initPaint.setColor(selectedColor);
                        // The tick spans the middle half of the height: height 40 gives 10 to 30.
                        canvas.drawRect(eX - 1, height / 4f, eX, height / 4f * 3f, initPaint);
                    }
                } else {
                    initPaint.setStyle(Paint.Style.FILL);
                    initPaint.setColor(dimColor);
                    // Same gap rule as the filled view: a 1px active edge remains unless the next
                    // slot is selected or is the first unfilled one.
                    if (!selectedPositions.contains(i + 1) && i + 1 != filledCount) {
                        canvas.drawRect(sX, 1, eX - 1, height - 1, initPaint);
                    } else {
                        canvas.drawRect(sX, 1, eX, height - 1, initPaint);
                    }
                }
            } else if (i == filledCount) {
                if (selectedPositions.contains(i)) { // 当天选中
                    initPaint.setStyle(Paint.Style.FILL);
                    initPaint.setColor(activeColor);
                    canvas.drawRect(sX, 1, eX, height - 1, initPaint);
                } else if (i != pointCount - 1) {
                    initPaint.setStyle(Paint.Style.FILL);
                    initPaint.setColor(activeColor);
                    // Marker tick for an unselected slot at filledCount, skipped when that slot is
                    // the last one.
                    canvas.drawRect(eX - 1, height / 4f, eX, height / 4f * 3f, initPaint);
                }
            }
        }
    }
}
