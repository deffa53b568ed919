/*
 * Draws a horizontal check-in bar split into pointCount equal slots. It has a half-circle cap at
 * each end and a grey track between them. Slots before filledCount are painted in the active
 * colour, and unselected ones are dimmed. The slot at filledCount gets a marker. selectedPositions
 * lists the slot indexes shown as selected days. Nothing is drawn unless pointCount and duration
 * are positive.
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
 * @ClassName: PublicNoticePunchView
 * @Description: 打卡日历view
 */
public class PublicNoticePunchView extends View {
    private Context context;
    private Paint initPaint;
    private int dimColor, activeColor, inactiveColor, pointCount, filledCount, selectedColor;
    private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    private long duration;

    public PublicNoticePunchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        dimColor = context.getResources().getColor(R.color.color_5dad41);
        activeColor = context.getResources().getColor(R.color.color_4bc91e);
        selectedColor = context.getResources().getColor(R.color.color_5ad52f);
        inactiveColor = context.getResources().getColor(R.color.color_EAEAEA);

        initPaint = new Paint();
        initPaint.setStyle(Paint.Style.FILL);
        initPaint.setAntiAlias(true);
        initPaint.setStrokeWidth(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before any division by pointCount, so zero or negative counts draw nothing.
        if (selectedPositions == null || pointCount <= 0 || duration <= 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // Each slot is pW wide. When pW is smaller than the view height, height shrinks to pW:
        // width 300 with 10 points gives pW 30, so a 40px-high view draws at 30.
        float pW = width / pointCount;
        if (pW < height) {
            pW = width / pointCount;
            height = pW;
        }

        if (selectedPositions.contains(0)) {// 第一天选中
            initPaint.setColor(activeColor);
        } else if (filledCount == 0) {
            // 第一天空心
            initPaint.setColor(inactiveColor);
        } else {
            initPaint.setColor(dimColor);
        }
        // The arc starts at -90 (top) and sweeps -180 through the left side; filled without the
        // centre, it forms the left half disc.
        RectF oval0 = new RectF(1, 1, height - 1, height - 1);
        canvas.drawArc(oval0, -90, -180, false, initPaint);

        initPaint.setColor(inactiveColor);
        // Grey track from the left cap centre to the right cap centre, inset 1px top and bottom.
        canvas.drawRect(height / 2f, 1, width - height / 2f + 1, height - 1, initPaint);

        if (selectedPositions.contains(pointCount - 1)) {// 最后一天选中
            initPaint.setColor(activeColor);
        } else {// 最后一天默认空心
            initPaint.setColor(inactiveColor);
        }
        RectF oval2 = new RectF(width - height + 1, 1, width - 1, height - 1);
        // Starts at 90 (bottom) and sweeps -180 through the right side, forming the right half
        // disc.
        canvas.drawArc(oval2, 90, -180, false, initPaint);

        float sX = 0; // 填充的起点, 终点
        float eX = 0;

        // The first slot starts at the left cap centre and the last ends at the right cap centre.
        // With width 300, height 30 and 10 points, slot 0 spans 15–30 and slot 9 spans 270–286.
        for (int i = 0; i < pointCount; i++) {

            // 开始填充的点
            if (i == 0) {
                sX = height / 2f;
                eX = pW;
            } else if (i == pointCount - 1) {
                eX = width - height / 2f + 1;
                sX = i * pW;
            } else {
                sX = i * pW;
                eX = sX + pW;
            }

            if (i < filledCount) {
                // 矩形
                initPaint.setColor(activeColor);
                canvas.drawRect(sX, 1, eX, height - 1, initPaint);
                // A selected filled slot stays fully active; if the next slot is also selected, a
                // 1px selectedColor line on its right edge separates the two.
                if (selectedPositions.contains(i)) {// 当天选中的那天
                    if (selectedPositions.contains(i + 1)) { // 如果当前的下一天也是选中的
                        initPaint.setColor(selectedColor);
                        canvas.drawRect(eX - 1, 1, eX, height - 1, initPaint);
                    }
                } else {
                    initPaint.setColor(dimColor);
                    // An unselected filled slot is dimmed but leaves a 1px active line at its
                    // right edge, except when the next slot is selected or is the first unfilled
                    // one.
                    if (!selectedPositions.contains(i + 1) && i + 1 != filledCount) {
                        canvas.drawRect(sX, 1, eX - 1, height - 1, initPaint);
                    } else {
                        canvas.drawRect(sX, 1, eX, height - 1, initPaint);
                    }
                }
            } else if (i == filledCount) {
                // The slot at filledCount is fully active if selected; otherwise only a 1px active
                // line is drawn at its right edge, and none for the last slot. Later slots show
                // just the track.
                if (selectedPositions.contains(i)) { // 当天选中
                    initPaint.setColor(activeColor);
                    canvas.drawRect(sX, 1, eX, height - 1, initPaint);
                } else if (i != pointCount - 1) {
                    initPaint.setColor(activeColor);
                    canvas.drawRect(eX - 1, 1, eX, height - 1, initPaint);
                }
            }
        }
    }
}
