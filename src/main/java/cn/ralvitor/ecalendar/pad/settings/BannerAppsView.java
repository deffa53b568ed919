/*
 * A horizontal pager for banner ads that lays its pages side by side and moves between them by
 * scrolling itself. Each page is one page-width wide, so the scroll x for page n is n times the
 * width. Dragging moves the content directly; on release the scroll snaps to a page with a
 * Scroller, and computeScroll steps the animation. After each release or new data set,
 * autoScrollRunnable is posted on handler after autoScrollDelay. Taps and page changes are sent to
 * handler as messages what 3 and what 4, with the page index in arg2. The optional
 * IndicatorListener is told the selected page on first measure and whenever the view becomes
 * visible.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class BannerAppsView extends ViewGroup {
    private ViewGroup parentView;
    private ListView  listView;
    private Scroller  scroller;
    private int       touchSlop;
    /**
     * Lets the first onMeasure scroll to currentIndex once, since the width is unknown before
     * measuring.
     */
    private boolean   pendingInitialScroll = true;
    IndicatorListener indicatorListener;
    private Context   context;
    int               currentIndex         = 0;
    /**
     * touchDownX is set only in onInterceptTouchEvent, which sees every ACTION_DOWN before
     * onTouchEvent does.
     */
    float             touchDownX           = 0, lastTouchX = 0;
    /**
     * The drag distance already applied by scrollBy during the current gesture; it is reset to 0
     * whenever a page is settled.
     */
    private int       lastScrollDelta      = 0;
    int               pageCount            = 0;
    long         autoScrollDelay      = 3000;
    boolean           paused               = false;
    /**
     * Which drag directions are allowed; they are recomputed from currentIndex so the first page
     * cannot move left and the last cannot move right.
     */
    private boolean canScrollLeft          = false;
    private boolean canScrollRight         = true;

    Runnable     autoScrollRunnable;
    Handler      handler;

    /**
     * Receives page notifications; onPageSelected is called from onMeasure and
     * onVisibilityChanged.
     */
    public static interface IndicatorListener {
        void onPageShown(int index);

        void onPageSelected(int index);
    }

    public BannerAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoScrollRunnable = new BannerAppsScroller(this);
        handler = new BannerHandler(this);

        this.context = context;
        scroller = new Scroller(this.getContext());
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    public BannerAppsView(Context context) {
        super(context);
        autoScrollRunnable = new BannerAppsScroller(this);
        handler = new BannerHandler(this);

        this.context = context;
        scroller = new Scroller(this.getContext());
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    /**
     * Runs on each redraw while the Scroller animates, moving to its current x and asking for
     * another frame until the animation ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            this.postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops auto-scrolling and clears each ad page when the view leaves the window.
        handler.removeCallbacks(autoScrollRunnable);
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child instanceof AdContainerView) {
                ((AdContainerView) child).clearAd();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Records where the finger went down, cancels any snap animation and stops auto-scrolling;
        // the remaining cases fall through and do nothing.
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) scroller.abortAnimation();
                touchDownX = x;
                handler.removeCallbacks(autoScrollRunnable);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
        }
        // Never intercepts, so children keep receiving the gesture unless they pass it up.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places visible children left to right; three 800px pages land at 0, 800 and 1600, and
        // GONE children take no space.
        int nextPageStartX = 0;
        for (int i = 0, cnt = getChildCount(); i < cnt; ++i) {
            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE) continue;
            final int w = v.getMeasuredWidth() + nextPageStartX;
            final int h = v.getMeasuredHeight();
            v.layout(nextPageStartX, 0, w, h);
            nextPageStartX = w;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*
         * do normal work to measure the pages.
         */
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int pageWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        // Page width comes straight from the width spec, so only an exact width is accepted.
        if (wMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be EXACTLY mode.");
        }
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        // will measure all children, but may not layout all children
        final int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(pageWidth, wMode);
        // Each page is as wide as the view and half as tall as that width; an 800px view gives
        // 800x400 pages.
        final int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(pageWidth / 2, hMode);

        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        // Done inside measure because currentIndex times pageWidth needs the measured width.
        if (pendingInitialScroll) {
            scrollTo(currentIndex * pageWidth, 0);
            pendingInitialScroll = false;
            if (indicatorListener != null) {
                indicatorListener.onPageSelected(currentIndex);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) scroller.abortAnimation();
                handler.removeCallbacks(autoScrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // With one page, dragging is turned off and the move is not consumed.
                if (pageCount == 1) {
                    setScrollEnabled(false, false);
                    requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // Once the finger has moved more than twice the touch slop horizontally, the list
                // is kept from taking the gesture as a vertical scroll.
                if (listView != null && Math.abs(event.getX()-touchDownX)>touchSlop*2)
                    listView.requestDisallowInterceptTouchEvent(true);
                int deltaX = (int) (touchDownX - x);
                int lastPageIndex = pageCount - 1;
                // At the first page dragging right, or the last page dragging left, the parent may
                // take over the gesture; otherwise the parent is kept from intercepting.
                if (this.parentView != null)
                    if (currentIndex == lastPageIndex && deltaX >= 0 || currentIndex == 0 && deltaX <= 0)
                        parentView.requestDisallowInterceptTouchEvent(false);
                    else parentView.requestDisallowInterceptTouchEvent(true);
                // Positive deltaX means the finger moved left, toward the next page; a move in a
                // disabled direction is not consumed.
                if (!(canScrollLeft && deltaX <= 0) && !(canScrollRight && deltaX >= 0)) {
                    return false;
                }
                // Applies only the change since the last move; deltas of 30 then 50 scroll by 30
                // and then 20.
                scrollBy(deltaX - lastScrollDelta, 0);
                lastScrollDelta = deltaX;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps by a fifth of the width; at width 800 on page 1, scroll x above 960 goes
                // to page 2, below 640 to page 0, otherwise it stays on page 1.
                int whichScreen = getScrollX() > currentIndex * this.getWidth() + this.getWidth() / 5 ? (currentIndex + 1)
                        : getScrollX() < currentIndex * this.getWidth() - this.getWidth() / 5 ? (currentIndex - 1)
                                : currentIndex;
                scrollToPage(whichScreen, 1);
                // Movement under 5px on a real ACTION_UP counts as a tap; a cancel never does.
                if (Math.abs(x - touchDownX) < 5 && action == MotionEvent.ACTION_UP) {
                    // a tap on the current page
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg2 = currentIndex;
                    handler.sendMessage(msg);
                }
                // Auto-scrolling restarts after each release, having been removed on touch down.
                handler.postDelayed(autoScrollRunnable, autoScrollDelay);
                break;
        }

        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (this.indicatorListener != null) {
            	this.indicatorListener.onPageSelected(currentIndex);
            }
        }
    }

    /**
     * Sets the delay used by the next posting of the auto-scroll runnable; one already pending
     * keeps its old timing.
     */
    public void setADLongTime(long time) {
        this.autoScrollDelay = time;
    }

    public void setIndicatorListener(IndicatorListener listener) {
        indicatorListener = listener;
    }

    public void bindScrollParent(ViewGroup view, ListView list) {
        this.parentView = view;
        listView = list;
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * Replaces every page with one container holding the blank drawable, center-cropped to fill
     * it.
     */
    public void addBlankPage() {
        BannerAppsView.this.removeAllViews();
        FrameLayout adContainerView = new AdContainerView(context);
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams imageLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adContainerView.addView(imageView, imageLayoutParams);
        imageView.setImageResource(R.drawable.blank);
        this.addView(adContainerView);
    }

    private void setScrollEnabled(boolean left, boolean right) {
        canScrollLeft = left;
        canScrollRight = right;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, autoScrollDelay);
    }

    public void setBanners(ArrayList<AdBean> adBeans, ExecutorService executorService) {
        removeAllViews();
        pageCount = adBeans.size();
        if (!scroller.isFinished()) scroller.abortAnimation();
        // Keeps the old page if it still exists, else clamps to the last page; going from index 4
        // to 3 banners gives 2, and an empty list gives 0.
        currentIndex = Math.max(0, Math.min(currentIndex, pageCount - 1));
        lastScrollDelta = 0;
        scrollTo(currentIndex * getWidth(), 0);
        setScrollEnabled(currentIndex > 0, currentIndex < pageCount - 1);
        for (int i = 0; i < pageCount; i++) {
            AdBean adBean = adBeans.get(i);
            AdContainerView adContainerView = new AdContainerView(context);
            adContainerView.initViews();
            addView(adContainerView);
            ETADLayout adView = adContainerView.getAdLayout();
            if (adView != null) {
                adView.setAdInfo(adBean.id, 9, 0);
                adView.setTongjiInfo("", 1, 0);
            }
            // Each page loads its own image on the given executor.
            adContainerView.loadAd(adBean.imageUrl, executorService);
        }
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, autoScrollDelay);
    }

    public void scrollToPage(int pageIndex, int scrollSpeed) {
        // Clamped to the children that exist, so a request for page -1 or beyond the end lands on
        // the first or last page.
        int whichScreen = Math.max(0, Math.min(pageIndex, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // Animation time is scrollSpeed milliseconds per pixel; with speed 1 a full 800px page
        // takes 800 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, scrollSpeed * Math.abs(delta));
        // The page-change message is sent only when the index actually changes, not on a snap back
        // to the same page.
        if (currentIndex != whichScreen) {
            currentIndex = whichScreen;
            // the current page changed
            Message msg = new Message();
            msg.what = 4;
            msg.arg2 = currentIndex;
            handler.sendMessage(msg);
        }
        lastScrollDelta = 0;

        canScrollLeft = currentIndex == 0 ? false : true;
        canScrollRight = currentIndex == pageCount - 1 ? false : true;
        // Starts the redraw loop that drives computeScroll.
        invalidate();
    }
}
