/*
 * Places a MineFloatAdView from layout_mine_drag_layout in this layout and drives it with a single
 * touch listener. ACTION_DOWN records the start point and time, and ACTION_MOVE shifts the view by
 * the raw finger movement, clamped to the container. ACTION_UP either treats the gesture as a tap
 * and calls openAd, or animates the view to the nearer side. The touch fields below are shared
 * between these phases, and ACTION_DOWN must set them before MOVE or UP reads them.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import base.util.log.Logger;

/**
 * Holds a draggable ad view. Dragging moves it freely, a quick tap opens the ad, and on
 * release it slides to the nearer side edge.
 */
public class MineFloatAdLayout extends RelativeLayout {
    /**
     * How far the view may go past each side edge, and where it comes to rest when snapping; it
     * starts at 0 and the constructor passes it through ViewUtils.dip2px.
     */
    private int edgeMargin = 0;
    private MineFloatAdView dragView;

    public MineFloatAdLayout(Context context) {
        this(context, null);
    }

    public MineFloatAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineFloatAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_mine_drag_layout, this);
        dragView = (MineFloatAdView) findViewById(R.id.mine_float_ad_view);
        edgeMargin = ViewUtils.dip2px(context, edgeMargin);
        setupDragListener();
    }

    private int lastTouchX;//最后手指触碰的x
    private int lastTouchY;//最后手指触碰的y
    private long downTime;
    private MotionEvent downEvent;
    private MotionEvent upEvent;

    private void setupDragListener() {
        try {
            dragView.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:/* -------------触摸按下-------------*/
                        // A copy is taken because the framework reuses the event object after
                        // dispatch; ACTION_UP compares its raw coordinates against this copy.
                        downEvent = MotionEvent.obtain(event);
                        downTime = System.currentTimeMillis();
                        // Raw screen coordinates are used because the view itself moves during the
                        // drag, which would shift any coordinates taken relative to it.
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:/* -------------触摸移动-------------*/
                        //计算偏移量
                        int top = dragView.getTop();
                        int left = dragView.getLeft();
                        int bottom = dragView.getBottom();
                        int right = dragView.getRight();

                        //event.getRaw：获取触摸事件触摸屏幕的原始坐标
                        int offsetX = (int) (event.getRawX() - lastTouchX);
                        int offsetY = (int) (event.getRawY() - lastTouchY);
                        top += offsetY;
                        bottom += offsetY;
                        left += offsetX;
                        right += offsetX;

                        //限制屏幕显示范围
                        if (top < 0) {
                            top = 0;
                            bottom = dragView.getHeight();
                        }
                        int heightMax = getHeight();
                        int widthMax = getWidth();
                        if (bottom > heightMax) {
                            top = heightMax - dragView.getHeight();
                            bottom = heightMax;
                        }
                        if (left < -1 * edgeMargin) {
                            left = -1 * edgeMargin;
                            right = left + dragView.getWidth();
                        }
                        // Example: a view at left 700, right 800 in a container 800 wide with
                        // margin 0, dragged 20 pixels right, becomes 720 to 820; this check pulls
                        // it back to 700 to 800.
                        if (right > widthMax + edgeMargin) {
                            right = widthMax + edgeMargin;
                            left = right - dragView.getWidth();
                        }

                        //设置当前的位置
                        dragView.layout(left,
                                top,
                                right,
                                bottom);

                        //重新记录触摸点位置
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:/* -------------触摸释放-------------*/
                        upEvent = MotionEvent.obtain(event);
                        // A tap means under 100 ms from down to up and less than 50 raw pixels of
                        // movement on each axis; anything else counts as a drag and ends with an
                        // edge snap.
                        if (System.currentTimeMillis() - downTime < 100 && (Math.abs(upEvent.getRawX() - downEvent.getRawX()) < 50) && (Math.abs(upEvent.getRawY() - downEvent.getRawY()) < 50)) {
                            //此处认为是点击事件
                            dragView.openAd();
                        } else {
                            // The left offset that would center the view, e.g. (800 - 100) / 2 =
                            // 350.
                            int centerPosition = (getWidth() - dragView.getWidth()) / 2;
                            if (dragView.getLeft() < centerPosition) {
                                // The duration scales with the distance to the left resting spot,
                                // 200 ms for the full half width: with left 100, margin 0 and
                                // center 350, it is 100 * 200 / 350 = 57 ms.
                                int animationTime = (((dragView.getLeft() + edgeMargin)) * 200) / (centerPosition + edgeMargin);
                                animateView(dragView, dragView.getLeft(), -1 * edgeMargin, animationTime);
                            } else {
                                // Same scale, measured from the right edge: with right 600 in a
                                // container 800 wide and margin 0, (800 - 600) * 200 / 350 = 114
                                // ms, and the view ends with its right edge at width plus margin.
                                int animationTime = (((getWidth() + edgeMargin - dragView.getRight())) * 200) / (centerPosition + edgeMargin);
                                animateView(dragView, dragView.getLeft(), getWidth() - dragView.getWidth() + edgeMargin, animationTime);
                            }
                        }
                        break;
                }
                // Returning true consumes every event, so the view gets no default click handling
                // and a tap reaches the ad only through openAd above.
                return true;
            });
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    private void animateView(final View v, int initPosition, int targetPosition, int animationTime) {
        try {
            // Animates the left coordinate from its current value to the edge target;
            // FloatAdSlideListener gets each update together with the layout and the view.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(initPosition, targetPosition);
            valueAnimator.addUpdateListener(new FloatAdSlideListener(MineFloatAdLayout.this, v));
            // ValueAnimator rejects a negative duration, so Math.max raises it to 0.
            valueAnimator.setDuration(Math.max(animationTime, 0));
            valueAnimator.start();
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    public MineFloatAdView getDragView() {
        return dragView;
    }
}
