/*
 * Pull-to-refresh container that places a PullHeaderView just above its content. A downward drag
 * from the top of the attached content reveals the header, and a release past pullThreshold (65
 * dp) enters the refreshing state, curState -1, with the header held in view.
 * onInterceptTouchEvent and checkDirection decide whether a vertical pull may start; onTouchEvent
 * moves the content with added resistance and switches header labels, and the release picks a
 * state for animateTo. computeScroll steps the Scroller and calls resetState when it ends, which
 * resets the header unless refreshing and sends onRefresh once per entry into refreshing.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.pad.common.VerticalPagerView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.pull.PullHeaderView;
import cn.ralvitor.padcalendar.R;

public class PullToRefreshRelativeLayout extends RelativeLayout {
    private boolean canPullToRefresh = true;
    private boolean canPullDown, canPullUp;
    /**
     * Content views consulted by updateCanScroll to tell whether the content is at its top; the
     * first one set in the order pager, list, recycler, scroll view, web view is used.
     */
    private AbsListView listView;
    private ScrollView scrollView;
    private WebView webView;
    private RecyclerView.LayoutManager recyclerLayoutManager;
    private float downX, downY;
    // 为 true 时用外部传入的滚动位置判断能否下拉
    private boolean checkRecyclerScrollY;
    /**
     * Scroll offset supplied by the caller; used instead of item positions for a staggered grid
     * when checkRecyclerScrollY is set.
     */
    private int recyclerScrollY;
    private Scroller scroller;
    private Context context;

    // 手指按下时刻Layout的ScrollY
    private int scrollStartY = 0;
    // 是否正在动画中
    private boolean isAnimating = false;
    // 判断方向是否已经确定
    private boolean isDirectionDecided = false;
    // 是否正在下拉滚动中，以便不和其他双指Fling事件冲突
    private boolean isPullingDown = false;

    // 0 = 正常, -1 = 正在刷新
    private int curState;
    /**
     * Minimum finger travel, in pixels, before checkDirection decides a direction.
     */
    private int touchSlop;

    private PullHeaderView headerView = null;

    /**
     * Also the header's height and the scroll offset held while refreshing.
     */
    private int pullThreshold = 0;// 拉到指定的高度时会执行刷新动作
    /**
     * Header label state: 0 pull label, 1 release label, 2 refreshing. Labels are set only when
     * this changes, and resetState returns it to 0 unless refreshing.
     */
    private int pullState = 0;
    private int layoutWidth, layoutHeight;

    private VerticalPagerView pagerView = null;
    private PullRelativeRefreshListener refreshListener;
    // 进入刷新状态后尚未通知 onRefresh
    private boolean refreshPending = false;

    public interface PullRelativeRefreshListener {
        /**
         * Sent from resetState when the animation into the refreshing state ends, once per entry.
         */
        public void onRefresh();

        /**
         * Sent after a released pull leaves the layout in state 0.
         */
        public void onPullStart();
    }

    public PullToRefreshRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(context, new DecelerateInterpolator());
        curState = 0;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        pullThreshold = ViewUtils.dip2px(this.context, 65);

        headerView = new PullHeaderView(context, 1, getResources().getString(R
                .string.pull_to_refresh_release_down), getResources().getString(R.string
                .pull_to_refresh_pull_label_down), getResources()
                .getString(R.string.pull_to_refresh_refreshing_label));
        headerView.setTag(-1);
        // Added as a child so it scrolls together with the content.
        this.addView(headerView);

    }

    public PullToRefreshRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * Starts a gesture: stores the press point, recomputes which pulls are allowed and clears the
     * direction flags.
     */
    private void onTouchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();

        updateCanScroll(ev.getY());
        isDirectionDecided = false;
        isPullingDown = false;
    }

    /**
     * Runs when an animation ends. Outside refreshing, a header that changed label is reset.
     * onRefresh fires only if the animation ended in state -1 with a refresh pending, and clearing
     * refreshPending keeps a later animation from firing it again.
     */
    private void resetState() {
        isAnimating = false;
        // 设定刷新状态
        if (curState != -1) {
            if (pullState != 0) {
                pullState = 0;
                headerView.reset();
            }
        }
        setScrollingCacheEnabled(false);
        if (refreshListener != null && curState == -1 && refreshPending) {
            refreshListener.onRefresh();
        }
        refreshPending = false;
    }

    private void setScrollingCacheEnabled(boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View layout = getChildAt(i);
            if (layout.getVisibility() != View.GONE) {
                layout.setDrawingCacheEnabled(enabled);
            }
        }
    }

    public void setHeaderLabels(String down, String pullLabel, String updateLabel) {
        headerView.setLabels(down, pullLabel, updateLabel);
    }

    /**
     * Starts refreshing from code: the header shows its refreshing label and animates into view,
     * and onRefresh comes from resetState once the animation ends.
     */
    public void startRefreshing() {
        if (headerView != null) {
            pullState = 2;
            headerView.setRefreshing();
            refreshPending = true;
            animateTo(-1, false);
        }
    }

    /**
     * Called during drawing: each frame applies the Scroller's position and requests another; once
     * finished, resetState runs a single time because it clears isAnimating.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                scrollInternal(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            }
        } else {
            if (isAnimating) {
                resetState();
            }
        }
    }

    /**
     * 获取当前滑动Y位置
     */
    public int getNowScrollY() {
        return getScrollY();
    }

    /**
     * Only a move that checkDirection approves as a vertical pull is intercepted, and nothing is
     * intercepted while an animation runs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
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

    /**
     * Lays the header in the band from -pullThreshold to 0, above the visible area, so it appears
     * only as getScrollY goes negative and is fully visible at -pullThreshold.
     */
    @Override
    protected void onLayout(boolean flag, int left, int top, int width, int height) {
        super.onLayout(flag, left, top, width, height);
        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();

        if (headerView != null) {
            headerView.layout(0, -pullThreshold, layoutWidth, 0);
        }
    }

    /**
     * Always returns true, so this layout keeps the gesture once it receives it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float eventY = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDirection(ev);
                if (isPullingDown) {
                    int move = (int) (eventY - downY);
                    int desY;
                    if (curState == -1) {
                        // While refreshing, the finger moves the content half as far.
                        desY = scrollStartY - move / 2;
                    } else {
                        desY = scrollStartY - move;
                    }
                    // Above the resting position the pull gets half resistance: from scrollStartY
                    // 0, a 200 px drag gives desY -100. Labels switch on crossing -pullThreshold;
                    // while refreshing pullState is 2, so neither switch applies.
                    if (desY < 0) {
                        desY = scrollStartY - move / 2;
                        if (desY > -pullThreshold) {
                            if (headerView != null && pullState == 1) {
                                headerView.showPullLabel();
                                pullState = 0;
                            }
                        } else {
                            if (headerView != null && pullState == 0) {
                                headerView.showReleaseLabel();
                                pullState = 1;
                            }
                        }
                    } else if (desY > 0) {
                        // The content never scrolls above its resting position.
                        desY = 0;
                    }
                    scrollInternal(0, desY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isPullingDown) {
                    // More than 100 px down and past -pullThreshold enters refreshing.
                    // refreshPending is set only when not already refreshing, so pulling again
                    // during a refresh sends no second onRefresh.
                    int move = (int) (eventY - downY);
                    if (move > 100) {
                        if (getScrollY() < -pullThreshold) {
                            if (curState != -1) {
                                refreshPending = true;
                            }
                            curState = -1;
                            pullState = 2;
                            headerView.setRefreshing();
                        } else {
                            curState = 0;
                        }
                    } else if (move < -100) {
                        // An upward release of more than 100 px closes the header: -1 becomes 0,
                        // and 0 becomes 1, which is clamped back to 0.
                        curState++;
                        if (curState > 0) {
                            curState = 0;
                        }
                    }
                    // Moves within 100 px either way keep the current state and settle back to its
                    // position.
                    animateTo(curState, true);

                    // Sent after every release that ends in state 0, including short pulls.
                    if (refreshListener != null && curState == 0) {
                        refreshListener.onPullStart();
                    }
                }
                break;
        }
        return true;
    }

    public void setIsCanPullToRefresh(boolean isCanPullToRefresh) {
        this.canPullToRefresh = isCanPullToRefresh;
    }

    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    /**
     * 是否使用 setRecyclerViewScrollY 传入的滚动位置判断能否下拉
     */
    public void setNeedCheckRecyclerViewScrollY(boolean checkRecyclerScrollY) {
        this.checkRecyclerScrollY = checkRecyclerScrollY;
    }

    public void setOnRefreshListener(PullRelativeRefreshListener onRefresh) {
        refreshListener = onRefresh;
    }

    public void setRecyclerView(RecyclerView.LayoutManager recyclerLayoutManager) {
        this.recyclerLayoutManager = recyclerLayoutManager;
    }

    public void setRecyclerViewScrollY(int recyclerScrollY) {
        this.recyclerScrollY = recyclerScrollY;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;

    }

    public void setTextColorType(int type) {
        headerView.setTextColorType(type);
    }

    /**
     * 设置用于判断能否下拉的纵向分页视图
     */
    public void setVerticalPagerView(VerticalPagerView pagerView) {
        this.pagerView = pagerView;
    }

    public void setWebView(WebView scrollView) {
        this.webView = scrollView;

    }

    public void hideHeader() {
        animateTo(0, false);
    }

    /**
     * 切换场景
     *
     * @param curState 切换的场景
     */
    private void animateTo(int curState, boolean smooth) {
        // 该方法尚在执行?
        if (isAnimating) {
            // Ignored while an animation runs; computeScroll clears isAnimating when the Scroller
            // finishes.
            return;
        }
        int desY;
        switch (curState) {
            case -1:
                // Refreshing holds the content down by exactly the header height.
                desY = -pullThreshold;
                break;
            case 0:
            default:
                desY = 0;
                break;
        }

        int nowScrollY = getNowScrollY();
        setScrollingCacheEnabled(true);
        int moveY = desY - nowScrollY;
        // 300 ms per header height of travel, capped at 300, and raised to 100 when under 80: with
        // pullThreshold 130 px, 65 px takes 150 ms and 20 px gives 46, raised to 100.
        int duration = (int) (((float) Math.abs(moveY) / pullThreshold) * 300);

        // Stored before the animation, so isRefreshing reports the target while it runs.
        this.curState = curState;

        isAnimating = true;
        duration = Math.min(duration, 300);
        if (duration < 80) {
            // 快速滑动也让它滑
            duration = 100;
        }
        scroller.startScroll(0, nowScrollY, 0, moveY, duration);
        invalidate();
    }

    /**
     * 检查是否拖拽方向 改变布局
     *
     * @param ev
     * @return true - 下拉 ; false - 未决定
     */
    public boolean checkDirection(MotionEvent ev) {
        // Decides once per gesture, on the first move past touchSlop, and vertical wins when both
        // axes pass it. A downward move needs canPullDown and an upward one canPullUp. A
        // horizontal move or a refused vertical move only marks the direction decided, leaving the
        // gesture with the children.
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
            }
        }
        return intercepted;
    }

    /**
     * 是否正在刷新
     */
    public boolean isRefreshing() {
        return curState == -1;
    }

    private void scrollInternal(int x, int y) {
        super.scrollTo(x, y);
    }

    private void updateCanScroll(float eventY) {
        // In state 0, a downward pull needs pull-to-refresh enabled and content at its top, and
        // upward pulls are refused. While refreshing both are allowed, so the header can be pushed
        // away or pulled further.
        if (curState == 0) {

            if (canPullToRefresh) {
                if (pagerView != null) {
                    canPullDown = pagerView.isFirstScreen();
                } else if (listView != null) {
                    // A list is at its top when its first visible item is position 0 and that
                    // child is not above the top padding, or when it has no children.
                    canPullDown = listView.getFirstVisiblePosition() == 0
                            && (listView.getChildCount() == 0
                            || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
                } else if (recyclerLayoutManager != null) {
                    if (recyclerLayoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                                recyclerLayoutManager;
                        canPullDown = linearLayoutManager.findFirstVisibleItemPosition() == 0;
                    } else if (recyclerLayoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager =
                                (StaggeredGridLayoutManager) recyclerLayoutManager;
                        // A staggered grid uses the caller's scroll value when asked, otherwise
                        // the first span's first visible position. A null result, or another
                        // layout manager type, leaves canPullDown as it was after the previous
                        // press.
                        if (checkRecyclerScrollY) {
                            canPullDown = recyclerScrollY == 0;
                        } else {
                            int[] firstPositions = staggeredGridLayoutManager
                                    .findFirstVisibleItemPositions(null);
                            // 不为空并且等于 0 位置才允许刷新
                            if (firstPositions != null) {
                                canPullDown = firstPositions[0] == 0;
                            }
                        }
                    }
                } else if (scrollView != null) {
                    canPullDown = scrollView.getScrollY() == 0;
                } else if (webView != null) {
                    canPullDown = webView.getScrollY() == 0;
                } else {
                    // With no content view attached, a downward pull is always allowed.
                    canPullDown = true;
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
}
