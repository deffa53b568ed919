/*
 * Moves its content down to a second screen and back in response to a vertical drag, and reports
 * touch outcomes to a PullImageRefreshListener. onInterceptTouchEvent records the press and lets
 * checkDirection decide, once movement passes the touch slop, whether this is a permitted vertical
 * pull or a horizontal drag; from then on onTouchEvent scrolls with the finger. On release a
 * screen index is chosen and smoothScrollTo starts the Scroller, whose steps computeScroll feeds
 * through applyScroll, which also reports a background alpha. Taps and 800 ms long presses are
 * reported through onTouchReleased.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.pad.common.VerticalPagerView;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class PullToRefreshImageBg extends RelativeLayout {
    /**
     * Receives drag offsets, alpha, taps, long presses and screen-change events; set through
     * setOnRefreshListener.
     */
    PullImageRefreshListener refreshListener;
    private Scroller scroller;
    private Context context;
    private boolean canPullToRefresh = true;
    /**
     * Recomputed on every press by updateCanScroll and read by checkDirection to decide whether a
     * downward or upward vertical move starts a pull.
     */
    private boolean canPullDown, canPullUp;
    /**
     * Consulted only on screen 0, to test whether the content is at its top before a downward pull
     * is allowed.
     */
    private ListView listView;
    private ScrollView scrollView;
    private float downX, downY;

    // 手指按下时刻Layout的ScrollY
    private int scrollStartY = 0;
    // 是否正在动画中
    private boolean isAnimating = false;
    // 判断方向是否已经确定
    boolean isDirectionDecided = false;
    // 是否正在横向拖拽
    boolean isHorizontalDrag = false;
    // 是否正在下拉滚动中，以便不和其他Fling事件冲突
    boolean isPullingDown = false;
    // 1 = down, 0 = back
    int curScreen;
    int pressCount;
    private int touchSlop;
    // 透明度
    private int bgAlpha = 0;
    // 滑动距离
    private int alphaDistance = 0;
    /**
     * When set, its isFirstScreen result alone decides whether a downward pull may start on screen
     * 0.
     */
    private VerticalPagerView pagerView = null;
    // 滑动到最另一个view
    private boolean scrollToEnd = true;
    // 是否有向左滑动
    private boolean hasScrolledLeftRight = false;
    // 是否允许左右滑动
    private boolean allowLeftRightScroll = true;
    // 是否允许触层单击事件
    private boolean allowRespondClick = true;

    /**
     * Press time in milliseconds, used for the duration reported with a tap or long press.
     */
    private long downTime = 0;

    /**
     * Set when a long press has been reported; moves are then consumed, and the matching release
     * only clears it instead of reporting a tap.
     */
    boolean suppressEvents = false;
    /**
     * Set on release or cancel, so a long-press check that is already running reports nothing.
     */
    boolean isCancelled = false;
    /**
     * Runs 800 ms after a press. It reports a long press only if the finger has not been lifted
     * (isCancelled) and no drag has started (isDirectionDecided). It then sets suppressEvents, so
     * later moves are swallowed and the release is not reported as a tap.
     */
    Runnable resetRunnable = new Runnable() {
        public void run() {
            if (!isCancelled && !isDirectionDecided && refreshListener != null) {
                suppressEvents = true;
                refreshListener.onTouchReleased(System.currentTimeMillis() - downTime, downX, downY);
            }
        }

    };
    /**
     * Fixed at 50 dp; on release it is compared with getScrollY, not with the finger distance.
     */
    private int pullThreshold = 0;// 下拉超过此距离时切换到下一屏
    /**
     * Set from smoothScrollTo's smooth flag; while true, applyScroll reports alpha 0 instead of
     * the computed value.
     */
    private boolean instantScroll;
    // 是否为动画-往回移动
    private boolean isAnimatingBack = false;

    public interface PullImageRefreshListener {

        /**
         * Horizontal offset on screen 1: the leftward distance as a negative value, or 0 once a
         * drag that went left comes back right.
         */
        public void onDragOffset(int offset);

        /**
         * Alpha from 0 to 255 computed by applyScroll for each scroll step.
         */
        public void onAlphaChanged(int alpha);

        /**
         * A tap, with its duration and raw screen coordinates, or a long press after 800 ms, with
         * the press's view coordinates.
         */
        public void onTouchReleased(long duration, float x, float y);

        public void onScrollProgress(int percent);

        /**
         * Sent after a released vertical pull leaves the view on screen 0.
         */
        public void onPullDownStart();

        /**
         * Sent when a horizontal drag is released while left-right scrolling is allowed.
         */
        public void onRefreshStart();

        /**
         * Posted by smoothScrollTo after the animation's duration, or at once when the target is
         * screen 1.
         */
        public void onPullFinished();

        /**
         * Sent when a drag on screen 1 moves right before any leftward movement.
         */
        public void onPullCancelled();
    }

    public PullToRefreshImageBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(context, new DecelerateInterpolator());
        curScreen = 0;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        pullThreshold = ViewUtils.dip2px(this.context,50);
    }

    public PullToRefreshImageBg(Context context) {
        this(context, null);
    }

    /**
     * Turns the drawing cache on for visible children while a pull or animation runs, and off
     * again from resetScrollState.
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View layout = getChildAt(i);
            if (layout.getVisibility() != View.GONE) {
                layout.setDrawingCacheEnabled(enabled);
            }
        }
    }

    /**
     * Called during drawing. While the Scroller runs, each frame applies its position through
     * applyScroll, so the alpha follows the animation, and requests another frame. Once it
     * finishes, resetScrollState clears isAnimating, which smoothScrollTo checks.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                applyScroll(scroller.getCurrX(), scroller.getCurrY(), isAnimatingBack);
                postInvalidate();
            }
        } else {
            if (isAnimating) {
                resetScrollState();
            }
        }
    }

    /**
     * 获取屏幕序号
     */
    public int getCurScreen() {
        return curScreen;
    }

    /**
     * 是否正在滚动
     */
    public boolean getIsScrolling() {
        return !scroller.isFinished();
    }

    /**
     * 获取当前滑动Y位置
     */
    public int getNowScrollY() {
        return getScrollY();
    }

    /**
     * Only a move that checkDirection approves as a vertical pull is intercepted. The press is
     * recorded here because a child may consume the down event. Nothing is intercepted while
     * VideoCache's pullBgEnabled is false or an animation runs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!VideoCache.getInstance().pullBgEnabled) {
            return false;
        }
        boolean isIntercept = false;

        if (!scroller.isFinished()) {
            return false;
        }

        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                isIntercept = checkDirection(ev);
                break;
        }
        return isIntercept;
    }

    @Override
    protected void onLayout(boolean flag, int left, int top, int width, int height) {
        super.onLayout(flag, left, top, width, height);
    }

    private void onTouchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        updateCanScroll(ev.getY());
        isDirectionDecided = false;
        isPullingDown = false;
        isHorizontalDrag = false;
        hasScrolledLeftRight = false;
    }

    /**
     * Always returns true, so this view keeps receiving the gesture once it has it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float startScrollX, startScrollY;
        int action = ev.getAction();
        float eventY = ev.getY();
        float eventX = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The press time and the 800 ms long-press check are armed only here, since this
                // branch runs only when no child took the down event.
                this.downTime = System.currentTimeMillis();
                onTouchDown(ev);

                pressCount++;
                isCancelled = false;
                postDelayed(resetRunnable, 800L);
                break;
            case MotionEvent.ACTION_MOVE:

                // A long press was already reported, so the rest of the drag is swallowed.
                if (suppressEvents == true) {
                    return true;
                }

                checkDirection(ev);
                if (isPullingDown) {
                    // The scroll follows the finger from where it was when the pull began: with
                    // scrollStartY 0 and the finger 120 px below downY, desY is -120 and the
                    // content shifts 120 px down.
                    int move = (int) (eventY - downY);
                    int desY;
                    desY = scrollStartY - move;
                    startScrollX = 0;
                    startScrollY = desY;
                    // Clamped at 0, so the content never scrolls above its resting position.
                    if (startScrollY >= 0) {
                        startScrollY = 0;
                    }
                    // On screen 1, any upward movement ends the pull and animates back to screen 0
                    // instead of following the finger.
                    if (move < 0) {
                        if (curScreen == 1) {
                            // 反向
                            isPullingDown = false;
                            isAnimatingBack = false;
                            smoothScrollTo(0, false, false);
                            break;
                        }
                    }
                    applyScroll((int) startScrollX, (int) startScrollY, false);
                } else {
                    if (isHorizontalDrag && allowLeftRightScroll) {
                        int move = (int) (eventX - downX);
                        if (curScreen == 1) {
                            if (move <= 0) {
                                // When scrolling to the end is disallowed, the drag flag is
                                // cleared so later moves stop reporting, though this move's offset
                                // is still sent.
                                if (!scrollToEnd) {
                                    // 如果不允许滑动到最后一个view
                                    isHorizontalDrag = false;
                                } else {
                                    hasScrolledLeftRight = true;
                                }
                                refreshListener.onDragOffset(move);
                            } else {
                                // 第一次左滑动有效
                                if (!hasScrolledLeftRight) {
                                    isHorizontalDrag = false;
                                    refreshListener.onPullCancelled();
                                    break;
                                } else {
                                    // After a leftward drag, moving back right reports offset 0
                                    // rather than a positive value.
                                    refreshListener.onDragOffset(0);
                                }
                            }
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Removes a queued long-press check and makes one that is already running report
                // nothing.
                isCancelled = true;
                removeCallbacks(resetRunnable);
                long duration = System.currentTimeMillis() - downTime;
                if (isPullingDown) {

                    // A move of more than 100 px down ends on screen 1 only if the content
                    // scrolled past -pullThreshold: at 2x density that is 100 px, so scrollY -150
                    // gives screen 1 and -80 gives screen 0. Moves within 100 px either way keep
                    // the current screen.
                    int move = (int) (eventY - downY);
                    //下拉了
                    if (move > 100) {
                        if (getScrollY() < -pullThreshold) {
                            curScreen = 1;
                        } else {
                            curScreen = 0;
                        }
                    }
                    // 向上了
                    else if (move < -100) {
                        // 向上一级
                        curScreen++;
                        // 不允许上翻第三级
                        if (curScreen > 0) {
                            // Starting from screen 0 or 1, the increment always exceeds 0, so an
                            // upward release of more than 100 px returns to screen 0.
                            curScreen = 0;
                        }
                    }
                    // 到达第一级，并且正在上拉
                    if (curScreen == 1) {
                        // Remaining distance to the screen 1 target, used by applyScroll. With
                        // screenHeight 1260, 20 dp as 40 px and scrollY -300 it is 1000; with
                        // bgAlpha 153 the first step gives 183, and alpha is clamped to 255 from
                        // 1000 px onward.
                        alphaDistance = Math.abs(-AppConfig.screenHeight - ViewUtils.dip2px(context,20) - getScrollY());
                        isAnimatingBack = true;
                    } else {
                        isAnimatingBack = false;
                    }
                    smoothScrollTo(curScreen, false, false);
                    // Sent for every pull release that ends on screen 0, including short pulls
                    // that never left it.
                    if (refreshListener != null && curScreen == 0) {
                        refreshListener.onPullDownStart();
                    }

                } else {
                    // 横向的支持左右滑动才执行动画
                    if (isHorizontalDrag) {
                        if (allowLeftRightScroll) {
                            if (refreshListener != null) {
                                refreshListener.onRefreshStart();
                            }
                        }
                    } else if (!isDirectionDecided) {
                        // 未滚动
                        if (!allowRespondClick) {
                            // With clicks disabled, the tap is dropped and only the long-press
                            // flag is cleared.
                            suppressEvents = false;
                        } else {
                            if (refreshListener != null) {
                                if (suppressEvents == false) {
                                    // An undecided direction means a tap; raw screen coordinates
                                    // are reported here.
                                    refreshListener.onTouchReleased(duration, ev.getRawX(), ev.getRawY());
                                } else {
                                    // The long press was already reported for this press, so the
                                    // release only clears the flag.
                                    suppressEvents = false;
                                }

                            }
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 是否允许触发点击事件
     */
    public void setAllowRespondClick(boolean isRespond) {
        this.allowRespondClick = isRespond;

    }

    /**
     * 是否允许触发左右滑动事件
     */
    public void setAllowRespondLeftRightScroll(boolean isRespond) {
        this.allowLeftRightScroll = isRespond;

    }

    public void setIsCanPullToRefresh(boolean isCanPullToRefresh) {
        this.canPullToRefresh = isCanPullToRefresh;
    }

    /**
     * 设置是否需要滑动到背面的最后一个view
     */
    public void setIsScrollToEnd(boolean isScrollEnd) {
        this.scrollToEnd = isScrollEnd;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setOnRefreshListener(PullImageRefreshListener onRefresh) {
        refreshListener = onRefresh;
    }

    public void setScrollView(ScrollView mScrollView) {
        this.scrollView = mScrollView;
    }

    /**
     * 切换场景
     *
     * @param curScreen 切换的场景
     * @param smooth    为 true 时立即跳转，透明度置为 0
     * @param force     为 true 时使用固定的较长动画时长
     */
    public void smoothScrollTo(int curScreen, boolean smooth, boolean force) {
        // 该方法尚在执行?
        if (isAnimating) {
            // Ignored while an animation runs; computeScroll clears isAnimating when the Scroller
            // finishes.
            return;
        }
        // Remembered for applyScroll, which reports alpha 0 for the whole animation when this is
        // true.
        this.instantScroll = smooth;

        int duration;
        int desY;
        switch (curScreen) {
            case 1:
                // Screen 1 sits one screen height plus 20 dp above the resting position.
                desY = -AppConfig.screenHeight - ViewUtils.dip2px(context,20);
                break;
            case 0:
            default:
                desY = 0;
                break;
        }

        int nowScrollY = getNowScrollY();
        setScrollingCacheEnabled(true);
        int moveY = desY - nowScrollY;
        // 400 ms per screen height of travel: with screenHeight 1280, moving 640 px gives 200 ms,
        // and 100 px gives 31 ms, which is raised to 100 below.
        duration = (int) (((float) Math.abs(moveY) / AppConfig.screenHeight) * 400);

        // Stored before the animation starts, so getCurScreen reports the target while it runs.
        this.curScreen = curScreen;

        isAnimating = true;
        // force fixes the duration at 2000 ms and overrides the smooth flag.
        if (force) {
            duration = 2000;
        } else {
            duration = Math.min(duration, 400);

            if (duration < 80) {
                // 快速滑动也让它滑
                duration = 100;
            }
            if (smooth) {
                duration = 0;
            }
        }
        scroller.startScroll(0, nowScrollY, 0, moveY, duration);
        invalidate();
        // onPullFinished is posted after the expected duration when the target is not screen 1,
        // and with no delay when it is; nothing is posted while the view has no handler.
        if (getHandler() != null) {
            float prediction = 0;
            // 首页
            if (this.curScreen != 1) {
                prediction = duration;
            }
            getHandler().postDelayed(new Runnable() {
                public void run() {
                    if (refreshListener != null) {
                        refreshListener.onPullFinished();
                    }
                }
            }, (long) prediction);
        }

    }

    /**
     * 设置用于判断能否下拉的纵向分页视图
     */
    public void setVerticalPagerView(VerticalPagerView pagerView) {
        this.pagerView = pagerView;
    }

    /**
     * 检查是否拖拽方向 改变布局
     *
     * @param ev
     * @return true - 下拉 ; false - 未决定
     */
    public boolean checkDirection(MotionEvent ev) {
        // Decides once per gesture, on the first move beyond touchSlop, and vertical wins when
        // both axes pass it. A downward move needs canPullDown and an upward one canPullUp. A
        // refused vertical move still marks the direction decided, so the gesture stays with the
        // children and is never taken as horizontal.
        boolean intercepted = false;

        float eventY = ev.getY();
        float eventX = ev.getX();
        // 未决定方向
        if (!isDirectionDecided) {
            // 低于扫描精度
            int absOffsetX = (int) Math.abs(downX - eventX);
            int absOffsetY = (int) Math.abs(downY - eventY);
            if (absOffsetY > touchSlop) {
                int offsetY = (int) (downY - eventY);

                if (offsetY < 0) {
                    intercepted = canPullDown;
                } else if (offsetY > 0) {
                    intercepted = canPullUp;
                }
                if (intercepted) {
                    // 允许滚动
                    scrollStartY = getNowScrollY();
                    setScrollingCacheEnabled(true);
                    isPullingDown = true;
                }
                isDirectionDecided = true;
            } else if (absOffsetX > touchSlop) {
                isDirectionDecided = true;
                isHorizontalDrag = true;
            }
        }
        return intercepted;
    }

    private void resetScrollState() {
        isAnimating = false;
        isAnimatingBack = false;
        setScrollingCacheEnabled(false);
    }

    private void updateCanScroll(float eventY) {
        // On screen 0, a downward pull needs pull-to-refresh enabled and content at its top,
        // checked by the first attached view in the order pager, list, scroll view; with none
        // attached it is always allowed. Both directions are allowed on screen 1.
        if (curScreen == 0) {

            if (canPullToRefresh) {
                if (pagerView != null) {
                    canPullDown = pagerView.isFirstScreen();
                } else if (listView != null) {
                    canPullDown = listView.getFirstVisiblePosition() == 0;
                } else {
                    if (scrollView != null) {
                        canPullDown = scrollView.getScrollY() == 0;
                    }else {
                        canPullDown = true;
                    }
                }
            } else {
                canPullDown = false;
            }

            canPullUp = false;
        } else {
            canPullDown = true;
            canPullUp = true;
        }
    }

    /**
     * x y 为当前实时X Y偏移量
     *
     * @param x
     * @param y
     * @param isAnimatingBack 是否为动画-往回移动
     */
    private void applyScroll(int x, int y, boolean isAnimatingBack) {
        // Normal alpha is the scroll distance over 250 dp times 255: at 2x density 250 dp is 500
        // px, so y -250 gives 127. That value is kept in bgAlpha as the start for the release
        // animation toward screen 1.
        int alpha;
        if (isAnimatingBack && bgAlpha < 255 && alphaDistance != 0) {
            alpha = (int) (((Math.abs((float) y) / this.alphaDistance) * (255 - bgAlpha)) + bgAlpha);
        } else {
            alpha = (int) ((Math.abs((float) y) / ViewUtils.dip2px(context,250)) * 255);
            bgAlpha = alpha;
        }
        // Either formula exceeds 255 at large distances, hence the clamp.
        if (alpha > 255) {
            alpha = 255;
        }
        if (refreshListener != null) {
            // An instant move reports alpha 0 regardless of distance.
            if (instantScroll) {
                refreshListener.onAlphaChanged(0);
            } else {
                refreshListener.onAlphaChanged(alpha);
            }
        }
        super.scrollTo(x, y);
    }
}
