/*
 * Lays its children side by side, with child i placed at i times the banner width, and shows a
 * page by setting the horizontal scroll offset. The Scroller animates that offset frame by frame
 * through computeScroll. A horizontal drag past the touch slop becomes a scroll that snaps to a
 * page on release, while a tap without a drag reports a page click. Auto play is a task posted on
 * the package-visible handler; startAutoPlay, stopAutoPlay, a drag and setADCustomView each cancel
 * or reschedule it. currentPosition, itemCount and autoPlayStopped are package-visible state read
 * outside this class.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import cn.ralvitor.eloader.image.ETNetImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal banner: its children are the pages, one banner wide, swiped or turned every
 * autoPlayInterval ms while auto play runs. The parents given by setParentViews are kept from
 * taking a horizontal swipe.
 */
public class ETBannerView extends ViewGroup {
    final BannerMessageHandler handler = new BannerMessageHandler(this);
    long autoPlayInterval = 5000;
    /**
     * Auto play starts off, so nothing turns until startAutoPlay is called.
     */
    boolean autoPlayStopped = true;
    /**
     * The page shown or being animated to; its scroll offset is currentPosition times the width.
     */
    int currentPosition = 0;
    int itemCount = 0;
    BannerListener bannerListener;
    private IndicatorListener indicatorListener;
    private final Runnable autoPlayTask = new BannerAutoPlayTask(this);
    private final Scroller scroller;
    private final int touchSlop;
    private final ArrayList<ViewGroup> parentViews = new ArrayList<>();
    /**
     * Where the gesture began. It is compared with the touch slop and, on release, measures the
     * flick distance.
     */
    private float downX;
    /**
     * The x of the previous move, so each move scrolls only by the distance since the last one.
     */
    private float lastX;
    private boolean dragging;

    public ETBannerView(Context context) {
        this(context, null);
    }

    public ETBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIndicatorListener(IndicatorListener listener) {
        indicatorListener = listener;
    }

    public void setADLongTime(long interval) {
        autoPlayInterval = interval;
    }

    public void setParentViews(ViewGroup first, ViewGroup second) {
        parentViews.clear();
        if (first != null) parentViews.add(first);
        if (second != null) parentViews.add(second);
    }

    /** One image page per URL. */
    public void setADContent(String[] urls) {
        ArrayList<View> pages = new ArrayList<>();
        // Each URL becomes one centre-cropped image page, in order, so a page index matches its
        // URL index.
        for (String url : urls) {
            ETNetImageView image = new ETNetImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.loadImage(url, 0);
            pages.add(image);
        }
        setADCustomView(pages);
    }

    public void setADCustomView(List<View> pages) {
        // Replacing the pages resets the banner to page 0 and stops any running animation, so an
        // old offset does not carry over to the new set.
        removeAllViews();
        for (View page : pages) {
            addView(page);
        }
        itemCount = pages.size();
        currentPosition = 0;
        scroller.forceFinished(true);
        scrollTo(0, 0);
        // The indicator is told of page 0 only when at least one page exists.
        if (indicatorListener != null && itemCount > 0) {
            indicatorListener.onPageSelected(0);
        }
        // Rescheduling with the new page count means a switch to a single page leaves nothing
        // posted.
        if (!autoPlayStopped) {
            startAutoPlay();
        }
    }

    public int getmCurrentScreen() {
        return currentPosition;
    }

    public void startAutoPlay() {
        autoPlayStopped = false;
        // Removing first means repeated calls never leave two turns pending.
        handler.removeCallbacks(autoPlayTask);
        // A single page never auto-turns, although auto play still counts as running.
        if (itemCount > 1) {
            handler.postDelayed(autoPlayTask, autoPlayInterval);
        }
    }

    public void stopAutoPlay() {
        autoPlayStopped = true;
        handler.removeCallbacks(autoPlayTask);
    }

    void showPosition(int position) {
        if (itemCount == 0) {
            return;
        }
        // Clamps the target to the existing pages. For example, with 3 pages, 5 becomes 2 and -1
        // becomes 0.
        position = Math.max(0, Math.min(position, itemCount - 1));
        int dx = position * getWidth() - getScrollX();
        // The duration is the distance in pixels plus 100, in ms, capped at 600. A 720 px turn
        // takes 600 ms, and snapping back 40 px takes 140 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) + 100, 600));
        invalidate();
        // The indicator hears only real page changes, not a snap back to the same page.
        if (position != currentPosition) {
            currentPosition = position;
            if (indicatorListener != null) {
                indicatorListener.onPageSelected(position);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame applies its next offset and requests another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no height offered, as in a list row, the children are measured at the banner's
        // width and the banner takes the tallest child's height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // In a list row no height is offered: the banner is as tall as its tallest page
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
                tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
            }
            setMeasuredDimension(getMeasuredWidth(), tallest);
        }
        // Each child is then forced to exactly the banner's size, so every page fills one slot.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // After a size change the offset is re-snapped to the current page at the new width; for
        // example, page 2 at a new width of 1080 gives 2160. This is skipped while an animation is
        // running.
        if (changed && scroller.isFinished()) {
            scrollTo(currentPosition * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down only records the start. Once a move passes the slop, the gesture is taken from
        // the pages, so taps still reach them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            startDrag();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // The scroll is clamped between the first and last page offsets; for example,
                    // 4 pages 500 px wide allow 0 to 1500. A finger moving left increases the
                    // offset.
                    int max = Math.max(0, (itemCount - 1) * getWidth());
                    scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX())), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float dx = ev.getX() - downX;
                    // A release past a quarter of the width moves one page against the finger,
                    // otherwise the banner snaps back. At a width of 800, dx of -250 goes to the
                    // next page and dx of -150 stays.
                    int target = Math.abs(dx) > getWidth() / 4 ? currentPosition + (dx < 0 ? 1 : -1) : currentPosition;
                    showPosition(target);
                    // The drag removed the pending turn, so a running auto play is rescheduled
                    // here.
                    if (!autoPlayStopped) {
                        startAutoPlay();
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_UP && indicatorListener != null && itemCount > 0) {
                    indicatorListener.onPageClick(currentPosition);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Starting a drag cancels the pending auto turn and asks the direct parent and the registered
     * parents to stop intercepting for the rest of the gesture.
     */
    private void startDrag() {
        dragging = true;
        handler.removeCallbacks(autoPlayTask);
        getParent().requestDisallowInterceptTouchEvent(true);
        for (ViewGroup parent : parentViews) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Told of each page the banner turns to and of a tap on a page. */
    public interface IndicatorListener {
        void onPageSelected(int position);

        void onPageClick(int position);
    }

    interface BannerListener {
        void onAddView(int position);

        void onRemoveAllViews(int count);
    }
}
