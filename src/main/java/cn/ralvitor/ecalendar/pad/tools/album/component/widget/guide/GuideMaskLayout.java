/*
 * Draws a full-screen dimmed overlay with holes cut over an anchor view and an optional target
 * view, and places guide item views around the anchor. The constructor adds each builder's view
 * and then a back view as children. onMeasure bounds every child by the overlay size. onLayout
 * reads the anchor's window bounds, positions each item by side and margins, rebuilds the
 * clickable and animated lists and starts the animation chain. onDraw repaints an offscreen mask
 * each time and needs a shape from setType first; touches on the back view hide the overlay.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class GuideMaskLayout extends FrameLayout {
    /**
     * The offscreen bitmap and its canvas: the dim color and holes are drawn here, then the bitmap
     * is copied onto the view's canvas.
     */
    private Canvas maskCanvas;
    private Bitmap maskBitmap;
    private Paint transparentPaint;
    /**
     * CLEAR mode erases pixels to full transparency whatever the color; anti-aliasing smooths the
     * hole edges.
     */
    private Paint clearPaint;
    private View anchorView;
    /**
     * Anchor bounds in window coordinates, recomputed on every layout pass.
     */
    private RectF anchorRect;
    public enum Shape {ROUND, RECTF, ROUNDRECTF}
    private Shape shape;
    private List<GuideBuilder> guideItems;

    /**
     * Scratch array reused for getLocationInWindow on the anchor and the back view.
     */
    private int[] location;
    private RectF targetRect;
    private View targetView;
    //逐个动画播放
    private ArrayList<GuideItemHolder> animatedItems = new ArrayList<>();
    /**
     * Index in animatedItems of the next animation to start; package-private so
     * AnimationEndListener can advance it. onLayout does not reset it, so a later layout pass
     * resumes from the current index.
     */
    int animIndex = 0;
    /**
     * Back view bounds in window coordinates, used as the close hit area.
     */
    private RectF backViewRect;
    private View backView;
    /**
     * Corner radius in pixels for the target hole and the ROUNDRECTF anchor hole; 0 gives square
     * corners.
     */
    private int corner = 0;
    /**
     * Builders whose touchable flag is set; the raw list holds GuideBuilder objects and is cast
     * back when read.
     */
    private ArrayList clickableItems = new ArrayList();
    /**
     * When true, a touch inside the anchor, the target or a touchable item hides the overlay and
     * reports the touch as unhandled.
     */
    private boolean dismissOnOutsideTouch = false;
    /**
     * When true, any touch release hides the overlay before other rules are checked.
     */
    private boolean touchDismiss = false;

    public GuideMaskLayout(Context context, List<GuideBuilder> guideItems, View anchorView,
            boolean dismissOnOutsideTouch) {
        super(context);
        // FrameLayout skips onDraw by default; without this the mask would never be painted.
        setWillNotDraw(false);

        this.guideItems = guideItems;
        this.dismissOnOutsideTouch = dismissOnOutsideTouch;
        this.anchorView = anchorView;
        this.anchorRect = new RectF();
        this.backViewRect = new RectF();
        this.location = new int[2];
        // Inflated without a parent; being the last child, it is drawn above the items.
        backView = LayoutInflater.from(context).inflate(R.layout.layout_guide_back, null, false);
        // Item views are added in list order; backView is
        // added last.
        for (int i = 0; i < guideItems.size(); i++) {
            View view = guideItems.get(i).inflatedView;
            // Builders with no view add no child.
            if (view != null) {
                this.addView(view);
            }
        }
        addView(backView);

        // Sized from ScreenUtils rather than from the view's own size; onSizeChanged is empty, so
        // the bitmap keeps this size.
        this.maskBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(context), ScreenUtils.getRealScreenHeight(context), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        transparentPaint = new Paint();
        transparentPaint.setColor(getResources().getColor(android.R.color.transparent));
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns it in pixels, or 0
     * when getIdentifier finds no such resource.
     */
    int getStatusBarHight() {
        //获取status_bar_height资源的ID
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            return getContext().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Unbinds the bitmap from the canvas and drops the reference; any exception is only logged.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            this.clearFocus();
            this.maskCanvas.setBitmap(null);
            this.maskBitmap = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.anchorRect == null)
            return;
        // Erasing first keeps the shadow fill from stacking on the previous frame's pixels.
        maskBitmap.eraseColor(Color.TRANSPARENT);
        maskCanvas.drawColor(getResources().getColor(R.color.shadow));
        if (this.targetRect != null) {
            maskCanvas.drawRoundRect(this.targetRect, corner, corner, clearPaint);
        }
        // shape must be set, since switching on a null enum throws.
        switch (shape) {
            case RECTF:
                maskCanvas.drawRoundRect(this.anchorRect, 0, 0, clearPaint);
                break;
            case ROUND:
                // The circle's diameter equals the anchor height and it sits flush with the right
                // edge; for an anchor from (100,200) to (300,260), radius is 30 and the center is
                // (270,230).
                float height = anchorRect.bottom - anchorRect.top;
                float radio = height / 2;
                maskCanvas.drawCircle(anchorRect.right - radio, anchorRect.bottom - radio, height / 2, clearPaint);
                break;
            case ROUNDRECTF:
                maskCanvas.drawRoundRect(this.anchorRect, this.corner, this.corner, clearPaint);
                break;
        }
        // The rects are window coordinates drawn from the view's origin, so holes line up only
        // while the overlay's top-left matches the window's.
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (anchorView == null) {
            return;
        }
        // getLocationInWindow writes x then y; width and height come from the measured size.
        anchorView.getLocationInWindow(location);
        this.anchorRect.left = location[0];
        this.anchorRect.top = location[1];
        this.anchorRect.right = location[0] + anchorView.getMeasuredWidth();
        this.anchorRect.bottom = location[1] + anchorView.getMeasuredHeight();
        clickableItems.clear();
        animatedItems.clear();
        for (int i = 0; i < guideItems.size(); i++) {
            GuideBuilder options = guideItems.get(i);
            if (options.touchable) {
                // Rebuilt on every layout pass; both lists are cleared above.
                clickableItems.add(options);
            }
            if (options.inflatedView != null) {
                View v = options.inflatedView;
                float _left = 0;
                float _top = 0;
                float _anchorWidth = this.anchorRect.right - this.anchorRect.left;

                // For BOTTOM with anchor left 100, anchor width 200 and item width 80, left is 100
                // + 100 - 40 = 160 and top is the anchor bottom; halving the item size is integer
                // division.
                switch (options.side) {
                    case RIGHT:
                        _left = this.anchorRect.right;
                        _top = this.anchorRect.top;
                        break;
                    case LEFT:
                        // LEFT puts the item's right edge on the anchor's left edge, tops aligned.
                        _left = this.anchorRect.left - v.getMeasuredWidth();
                        _top = this.anchorRect.top;
                        break;
                    case TOP:
                        _left = this.anchorRect.left + _anchorWidth / 2 - v.getMeasuredWidth() / 2;
                        _top = this.anchorRect.top - v.getMeasuredHeight();
                        break;
                    case BOTTOM:
                        _left = this.anchorRect.left + _anchorWidth / 2 - v.getMeasuredWidth() / 2;
                        _top = this.anchorRect.bottom;
                        break;
                }

                // Positive left/top margins move the item right/down, right/bottom ones move it
                // left/up; marginLeft 10 with marginRight 4 nets 6 px right.
                _left += options.marginLeft;
                _left -= options.marginRight;
                _top += options.marginTop;
                _top -= options.marginBottom;
                // The casts truncate toward zero.
                v.layout((int) _left, (int) _top, (int) (_left + v.getMeasuredWidth()), (int) (_top + v.getMeasuredHeight()));

                // Only items with both a view and an animation are queued, in guideItems order.
                if (options.animation != null) {
                    GuideItemHolder gih = new GuideItemHolder();
                    gih.setView(options.inflatedView);
                    gih.setAnimation(options.animation);
                    animatedItems.add(gih);
                }
            }
        }
        // The back view is pinned to the left edge, pushed down by the common_len_64px dimension.
        backView.layout(0, getResources().getDimensionPixelSize(R.dimen.common_len_64px),
                backView.getMeasuredWidth(),
                getResources().getDimensionPixelSize(R.dimen.common_len_64px) + backView.getMeasuredHeight());
        // Its window bounds feed the back-tap check in onTouchEvent.
        backView.getLocationInWindow(location);
        this.backViewRect.left = location[0];
        this.backViewRect.top = location[1];
        this.backViewRect.right = location[0] + backView.getMeasuredWidth();
        this.backViewRect.bottom = location[1] + backView.getMeasuredHeight();
        // Starts the chain from animIndex; this runs again on each later layout pass.
        playNextAnimation();
    }

    /**
     * Left empty, so size changes neither resize the mask bitmap nor reach FrameLayout's handler.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * Takes the full size offered by the parent whatever the spec mode, then measures each child
     * with AT_MOST specs of that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release hides here; down and move fall through to the checks below.
        if (touchDismiss) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setVisibility(GONE);
                return true;
            }
        }
        float x = event.getX();
        float y = event.getY();
        //TODO 是否需要消耗底部back键事件
        if (isInsideRect(x, y, backViewRect)) {
            setVisibility(GONE);
            return true;
        }

        // targetRect is null until setTargetView runs, and a null rect never matches.
        if (isInsideRect(x, y, anchorRect)
                || isInsideRect(x, y, targetRect)
                || isInsideItems(x, y)) {
            if (dismissOnOutsideTouch) {
                setVisibility(GONE);
                // Returning false reports the touch as unhandled after hiding.
                return false;
            }
        }

        // Every other touch is consumed, blocking the views beneath while the guide shows.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // On hide, detaches each queued animation from its view and cancels it.
        if (visibility == GONE) {
            for (int i = 0; i < animatedItems.size(); i++) {
                animatedItems.get(i).getView().clearAnimation();
                animatedItems.get(i).getAnimation().cancel();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Sets the radius for the target hole and the ROUNDRECTF anchor hole, then requests a redraw.
     */
    public void setConner(int cornerSize) {
        this.corner = cornerSize;
        invalidate();
    }

    /**
     * Records the target's window bounds once, at call time; the target must already be measured,
     * and later layouts do not refresh the rect.
     */
    public void setTargetView(View target) {
        targetView = target;
        targetRect = new RectF();
        int[] location = new int[2];
        target.getLocationInWindow(location);
        this.targetRect.left = location[0];
        this.targetRect.top = location[1];
        this.targetRect.right = location[0] + target.getMeasuredWidth();
        this.targetRect.bottom = location[1] + target.getMeasuredHeight();
        invalidate();
    }

    public void setTouchDisMiss(boolean touchDismiss) {
        this.touchDismiss = touchDismiss;
    }

    /**
     * Selects the anchor hole shape and redraws; it must be set before the first draw.
     */
    public void setType(Shape type) {
        this.shape = type;
        invalidate();
    }

    /**
     * 播放下一个动画
     */
    final synchronized void playNextAnimation() {
        // Past the end of the list nothing starts, which ends the chain; each start attaches a
        // listener that advances animIndex and calls back here.
        if (animIndex < animatedItems.size()) {
            GuideItemHolder gih = animatedItems.get(animIndex);
            Animation anim = gih.getAnimation();
            gih.getView().startAnimation(anim);
            anim.setAnimationListener(new AnimationEndListener(GuideMaskLayout.this));
        }
    }

    /**
     * Tests the point against each touchable item's current layout bounds and returns true if any
     * contains it, scanning all items even after a match; each touchable builder needs an inflated
     * view.
     */
    private boolean isInsideItems(float x, float y) {
        boolean inside = false;
        for (int i = 0; i < clickableItems.size(); i++) {
            GuideBuilder builder = (GuideBuilder) clickableItems.get(i);
            View view = builder.inflatedView;
            RectF item = new RectF();
            item.left = view.getLeft();
            item.top = view.getTop();
            item.right = view.getRight();
            item.bottom = view.getBottom();
            if (isInsideRect(x, y, item)) {
                inside = true;
            }
        }
        return inside;
    }

    /**
     * A null rect counts as outside, and the comparisons are strict, so a point on an edge misses.
     */
    private boolean isInsideRect(float x, float y, RectF rect) {
        if (rect == null) {
            return false;
        }
        return x > rect.left && x < rect.right && y > rect.top && y < rect.bottom;
    }
}
