/*
 * Implements a two-screen vertical pager. Screen 0 shows the child tagged "month" from the top.
 * Screen 1 scrolls by maxScrollY so the child tagged "day" reaches the top of the view. A gesture
 * flows from onActionDown (records the touch point, decides the allowed directions) to
 * onMoveForIntercept (claims vertical drags) to onTouchEvent (scrolls with the finger) to
 * snapToPage. snapToPage starts a Scroller animation that computeScroll advances until
 * onScrollSettled reports the page. The page listener and the flip-week controller are called at
 * each stage, and the observed data list turns touch handling on or off through update.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.ralvitor.padcalendar.R;
import cn.ralvitor.ecalendar.pad.CalendarMonthPage;
import cn.ralvitor.ecalendar.pad.feature.calendar.component.contract.CalendarViewCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.request.AlmanacLoader;
import base.util.log.Logger;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class VerticalPagerView extends RelativeLayout implements Observer {
	private Context context;
	private Scroller scroller;
	private int calendarModeSetting = 0;

	/**
	 * 0 is the month screen and 1 the day screen; the saved screen is restored, falling back to
	 * the default when it is -1.
	 */
	private int curScreen = 0;
	private int scrollStartY = 0;
	private float downY;
	private float downX;
	private int touchSlop;
	private int viewWidth;
	private int viewHeight;

	/**
	 * 74 dp; maxScrollY is contentHeight minus this value.
	 */
	private int titleOffset = 0;
	private int titleHeight;
	private int extraHeight;
	private int calendarMode;
	private int contentHeight;
	/**
	 * Scroll offset of screen 1 and the divisor for progress and duration; for example, at density
	 * 2, 56 + 900 - 148 = 808 px.
	 */
	private int maxScrollY;
	private boolean canFlipUp;
	private boolean canFlipDown;
	private boolean firstLayout = true;

	/**
	 * Takes the height mode of the first onMeasure call whose mode is not UNSPECIFIED; both
	 * children are measured with this mode afterwards.
	 */
	private int measureMode = MeasureSpec.UNSPECIFIED;

	private boolean isAnimating = false;

	/**
	 * Set once a gesture's direction is decided, so later moves are not classified again;
	 * onActionDown clears it.
	 */
	private boolean isLocked = false;
	private boolean isPulling = false;
	/**
	 * Set after an over-pull snap so that the next dispatched event is rewritten as ACTION_DOWN.
	 */
	private boolean skipNextTouch;
	private boolean scrollToEnd = false;

	private boolean touchEnabled = true;

	private boolean immeScrollToTab = false;

	private CalendarMonthPage mainMonthView = null;
	private CalendarViewCallback mainDataListView = null;
	private View dayView = null;
	private View monthView = null;
	private FlipWeekController flipWeekView = null;

	private PageChangeListener pageListener;

	/**
	 * Starts at -1 so the first bringActiveViewToFront call always reorders the children.
	 */
	private int lastShownScreen = -1;

	public VerticalPagerView(Context context) {
		this(context, null);
	}

	public VerticalPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(context, new DecelerateInterpolator());
		SettingsManager settings = SettingsManager.getInstance(this.context);
		curScreen = settings.getSavedScreen();
		if(curScreen==-1) {
			curScreen = settings.getDefaultScreen();
		}

		// Records a "view" statistics event with task "month" for screen 0 and "week" for any
		// other screen.
		try {
			JSONObject json = new JSONObject();
			if(curScreen==0) {
				json.put("task", "month");
			} else {
				json.put("task", "week");
			}
			StatisticsUtils.recordEvent("view", -999L, 100, 0, "", json.toString());
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}

		touchSlop = 10;
		titleOffset = ViewUtils.dip2px(context, 74F);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Initial estimate: display height minus the status bar, 50 dp and the title bar;
		// updateHeights replaces it with the measured height.
		viewHeight = dm.heightPixels - ViewUtils.getStatusBarHeight(context) - ViewUtils.dip2px(context, 50F) - getResources().getDimensionPixelSize(R.dimen.titlebar_height);
		AppSettings appSettings = AppSettings.getInstance(this.context);
		titleHeight = ViewUtils.dip2px(context, 28F);
		calendarModeSetting = appSettings.getViewMode();
		extraHeight = ApplicationManager.appContext.getResources().getDimensionPixelSize(R.dimen.common_len_100px);
		calendarMode = AlmanacLoader.getCalendarMode();
		// View mode 1 makes the month area as tall as the view; otherwise it is 28 dp plus 450 dp,
		// plus extraHeight when the calendar mode is 4.
		if (calendarModeSetting != 1) {
			if (calendarMode == 4)
				contentHeight = titleHeight + ViewUtils.dip2px(this.context, 450F) + extraHeight;
			else
				contentHeight = titleHeight + ViewUtils.dip2px(this.context, 450F);
		} else {
			contentHeight = viewHeight;
		}
		maxScrollY = contentHeight - titleOffset;
	}

	public void refresh() {
		calendarModeSetting = AppSettings.getInstance(context).getViewMode();
		requestLayout();
		// Re-reads the view mode and then animates back to the month screen.
		setCurrentScreen(0);
	}

	public void reload() {
		if (mainMonthView != null) {
			requestLayout();
			setCurrentScreen(0);
		}
	}

	public boolean isFirstScreen() {
		return getCurScreen() == 0;
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's position; once the Scroller is finished, the
		// isAnimating flag makes onScrollSettled run exactly once.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			scrollToOffset(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (this.isAnimating) {
			onScrollSettled();
		}
	}

	private void onScrollSettled() {
		this.isAnimating = false;
		setScrollingCacheEnabled(false);
		if(pageListener != null) {
			pageListener.onPageSelected(curScreen);
		}
		if(curScreen == 1 && flipWeekView != null) {
			// On the day screen the flip-week view is hidden after the scroll ends.
			flipWeekView.getView().setVisibility(GONE);
		}

		bringActiveViewToFront(curScreen);
	}

	public boolean isScrolling() {
		return this.isAnimating;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While touch is disabled or an animation is running, whole events are refused, so
		// children get nothing.
		if(!this.touchEnabled) {
			return false;
		}
		if (!scroller.isFinished()) {
			return false;
		}
		// Turns the event after an over-pull snap into a DOWN, so children begin a new gesture.
		if(skipNextTouch) {
			ev.setAction(MotionEvent.ACTION_DOWN);
			skipNextTouch = false;
		}
		// Exceptions from the children's dispatch are printed and the event is reported as
		// unhandled.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getCurScreen() {
		return curScreen;
	}

	public int getNowScrollY() {
		return getScrollY();
	}

	public PageChangeListener getOnPageChangeListener() {
		return pageListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scroller.isFinished()) {
			return false;
		}

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Only a MOVE can be intercepted; a DOWN just records state, so children still receive
			// it.
			return onMoveForIntercept(ev);
		case MotionEvent.ACTION_DOWN:
			onActionDown(ev);
			break;
		}
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateHeights();
		try {
			// Children are first laid out by RelativeLayout and then moved by hand into the
			// stacked positions.
			monthView = findViewWithTag("month");
			if(monthView != null) {
				monthView.layout(0, 0, viewWidth, contentHeight);
			}
			dayView = findViewWithTag("day");
			if (dayView != null) {
				// The day view's top is at maxScrollY, so scrolling by maxScrollY puts it at the
				// top; its height is viewHeight plus titleOffset.
				dayView.layout(0, contentHeight - titleOffset, viewWidth, contentHeight + viewHeight);
			}

			// On the first layout only, jump to the restored screen with a zero duration.
			if (firstLayout) {
				firstLayout = false;
				setCurrentScreenWithOffset(curScreen, 0);
				bringActiveViewToFront(curScreen);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (measureMode == MeasureSpec.UNSPECIFIED) {
			measureMode = MeasureSpec.getMode(heightMeasureSpec);
		}
		updateHeights();
		try {
			monthView = findViewWithTag("month");
			if(monthView != null) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, measureMode);
				monthView.measure(widthMeasureSpec, heightMeasureSpec);
			}

			dayView = findViewWithTag("day");
			if (dayView != null) {
				// The month view is measured to contentHeight, and the day view to the pager's own
				// measured height.
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), measureMode);
				dayView.measure(widthMeasureSpec, heightMeasureSpec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scroller.isFinished()) {
			return true;
		}

		int action = ev.getAction();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			onActionDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			onMoveForIntercept(ev);
			if (isPulling) {
				// The vertical gesture was claimed in onMoveForIntercept, which also reset downY;
				// that is why this delta starts from zero.
				int deltaY = (int) (y - downY);
				bringActiveViewToFront(0);
				if(flipWeekView != null) {
					flipWeekView.getView().setVisibility(VISIBLE);
				}

				// Moving the finger up raises the scroll: a start of 0 and a move of 100 px up
				// give deltaY -100 and scrollY 100.
				int newScrollY = scrollStartY - deltaY;
				if (newScrollY < 0) {
					newScrollY = 0;
				} else if (newScrollY > maxScrollY) {
					skipNextTouch = true;
					snapToPage(y, true);
					return true;
				}
				scrollToOffset(0, newScrollY);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Up and cancel both snap; without an active pull, snapToPage does nothing.
			snapToPage(y, false);
			break;
		}
		return true;
	}

	public boolean onMoveForIntercept(MotionEvent ev) {
		boolean intercept = false;
		float x = ev.getX();
		float y = ev.getY();
		if (!isLocked) {
			int xDiff = (int) Math.abs(downX - x);
			int yDiff = (int) Math.abs(downY - y);
			// A horizontal move on the month screen locks the gesture as horizontal and stops the
			// list from scrolling.
			if (xDiff > touchSlop && curScreen == 0) {
				// 月视图的左右滑动
				isLocked = true;
				if (mainDataListView != null) {
					mainDataListView.setCanScroll(false);
				}
				try {
					int[] viewCoords = new int[2];
					mainMonthView.getRootView().getLocationOnScreen(viewCoords);
					int left = viewCoords[0];
					int top = viewCoords[1];
					int right = left + mainMonthView.getRootView().getMeasuredWidth();
					int bottom = top + mainMonthView.getRootView().getMeasuredHeight();
					boolean isInViewCoords = ev.getRawX() >= left && ev.getRawX() <= right && ev.getRawY() >= top && ev.getRawY() <= bottom;
					// It intercepts only when the touch lies outside the month page's root view
					// and has also moved vertically past the slop; isPulling stays false, so
					// onTouchEvent then does not scroll.
					if (!isInViewCoords) {
						if (yDiff > touchSlop) {
							return true;
						}
					}
				} catch (Exception e) {
					Logger.e(e.getMessage());
				}
			} else if (yDiff > touchSlop) {
				isLocked = true;
				// A negative deltaY means the finger moved down, toward the month screen; a
				// positive one means it moved up.
				int deltaY = (int) (downY - y);
				if (deltaY < 0) {
					intercept = canFlipUp;
					if (mainDataListView != null)
						mainDataListView.setCanScroll(!intercept);
				} else if (deltaY > 0 && canFlipDown) {
					intercept = true;
				}
				// Re-bases the touch point and the start scroll so the pull starts without jumping
				// by the slop distance.
				if (intercept) {
					downX = ev.getX();
					downY = ev.getY();
					scrollStartY = getNowScrollY();
					setScrollingCacheEnabled(true);
					isPulling = true;
					if (pageListener != null) {
						pageListener.onPageScrollStart(getCurScreen());
					}

				}
			} else if (xDiff > touchSlop) {
				isLocked = true;
				if (mainDataListView != null)
					mainDataListView.setCanScroll(false);
			}
		}
		return intercept;
	}

	private void onActionDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		this.getIsCanFlip();
		isLocked = false;
		isPulling = false;
		getFootVisible();
	}

	void getFootVisible() {
	}

	/**
	 * On screen 0 both directions are allowed and list scrolling is off. On screen 1 the pager can
	 * flip up only when the list is at its top, and never down. Above titleOffset the list cannot
	 * scroll while a flip is possible; below it the list keeps scrolling.
	 */
	private void getIsCanFlip() {
		if (curScreen == 0) {
			canFlipUp = true;
			canFlipDown = true;
			if (this.mainDataListView != null)
				mainDataListView.setCanScroll(false);
		} else if (curScreen == 1) {
			if (downY < titleOffset) {
				if (this.mainDataListView != null) {
					canFlipUp = mainDataListView.isAtTop();

					mainDataListView.setCanScroll(!canFlipUp);
				} else {
					canFlipUp = true;
				}
			} else {
				if (this.mainDataListView != null) {
					canFlipUp = mainDataListView.isAtTop();

					mainDataListView.setCanScroll(true);
				} else {
					canFlipUp = true;
				}
			}
			canFlipDown = false;
		}
	}

	private void snapToPage(float y, boolean isCancel) {
		if (isPulling) {
			int oldScreen = curScreen;
			// A move of more than 50 px down picks screen 0 and more than 50 px up picks screen 1;
			// anything within ±50 stays on the current screen. For example, from 300 to 220 is
			// -80, which picks screen 1.
			int yDiff = (int) (y - downY);

			boolean pageChanged = false;
			if (yDiff > 50) {
				curScreen = 0;
			} else if (yDiff < -50) {
				pageChanged = true;
				curScreen = 1;
			}
			// When the drag ends on screen 1 and scrollToEnd or immeScrollToTab is set, the page
			// jumps with a zero duration and onPageDragEnd is called.
			boolean willPageChange = pageChanged && !isCancel && pageListener != null && (scrollToEnd | immeScrollToTab);
			animateToScreen(curScreen, true, curScreen != oldScreen, willPageChange ? 0:-1);
			if(willPageChange) {
				pageListener.onPageDragEnd();
			}
		}
	}

	private void scrollToOffset(int x, int y) {
		super.scrollTo(x, y);
		if (y > maxScrollY) {
			return;
		}
		// Progress goes from 1 at the top to 0 at maxScrollY; for example, 200 of 800 gives 0.75.
		// Offsets beyond maxScrollY are not reported.
		float offsetPercent = 1 - (float) y / maxScrollY;
		if (flipWeekView != null) {
			flipWeekView.onFlowScroll(offsetPercent, y);
		}
	}

	/**
	 * 组件尺寸发生变化后，调整各个组件的尺寸
	 */
	private void updateHeights() {
		// Re-reads the measured size and recomputes contentHeight with the constructor's rule, so
		// mode changes apply on the next measure or layout.
		int h = getMeasuredHeight();
		if (viewWidth == 0 || viewHeight == 0 || viewHeight != h || viewWidth != getMeasuredWidth()) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
		}

		if (calendarModeSetting != 1) {
			if (calendarMode == 4) {
				contentHeight = titleHeight + ViewUtils.dip2px(context, 450F) + extraHeight;
			} else {
				contentHeight = titleHeight + ViewUtils.dip2px(context, 450F);
			}
		} else {
			contentHeight = viewHeight;
		}
		maxScrollY = contentHeight - titleOffset;

	}

	public void setCalendarMode(int calendarMode) {
		this.calendarMode = calendarMode;
		requestLayout();
	}

	/**
	 * Not snapping, so onPageScrollStart fires instead of onPageWillChange, and the duration comes
	 * from the distance.
	 */
	public void setCurrentScreen(int index) {
		bringActiveViewToFront(0);
		scrollToScreen(index, false, !(curScreen == index));
	}

	/**
	 * offset is used as the animation duration in ms; 0 jumps straight to the screen.
	 */
	public void setCurrentScreenWithOffset(int index, int offset) {
		bringActiveViewToFront(0);
		animateToScreen(index, false, !(curScreen == index), offset);
	}

	public void setFlipWeekView(FlipWeekController flipWeekView) {
		this.flipWeekView = flipWeekView;
	}

	public void setImmeScrollToTab(boolean immeScrollToTab) {
		this.immeScrollToTab = immeScrollToTab;
	}

	public void setMainDataListView(CalendarViewCallback activity) {
		this.mainDataListView = activity;

		if (mainDataListView != null) {
			mainDataListView.addObserver(this);
		}
	}

	public void setMainMonthView(CalendarMonthPage calendarMonthView) {
		this.mainMonthView = calendarMonthView;
		if(mainMonthView != null) {
			requestLayout();
		}

	}

	private synchronized void scrollToScreen(int screen, boolean isSnapping, boolean isChange) {
		animateToScreen(screen, isSnapping, isChange, -1);
	}

	public void setOnPageChangeListener(PageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	private synchronized void animateToScreen(int screen, boolean isSnapping, boolean isChange, int duration) {
		// Requests that arrive during an animation are ignored.
		if (isAnimating) {
			return;
		}
		if (pageListener != null && isChange && isSnapping) {
			pageListener.onPageWillChange(screen);
		}

		if (!isSnapping && pageListener != null) {
			pageListener.onPageScrollStart(getCurScreen());
		}

		int newY = 0;
		if (screen == 0) {
			newY = 0;
			if (flipWeekView != null) {
				flipWeekView.getView().setVisibility(VISIBLE);
			}
		} else if (screen == 1) {
			// Only 0 and 1 are targets; any other value scrolls to 0.
			newY = 0 + maxScrollY;
		}
		int nowScrollY = getNowScrollY();
		setScrollingCacheEnabled(true);
		int delta = newY - nowScrollY;
		// The duration scales with distance: 400 of 800 px gives 175 ms. It is capped at 350 ms,
		// and anything under 80 ms becomes 100 ms.
		float t = Math.abs(delta) / (float) maxScrollY;
		float _duration = t * 350;
		// curScreen changes before the animation starts, so listeners see the target screen.
		curScreen = screen;
		if (isChange && pageListener != null) {
			pageListener.onPageScrolled(getCurScreen());
		}

		_duration = Math.min(_duration, 350);
		if (_duration < 80) {
			_duration = 100;
		}
		isAnimating = true;
		if(duration<0) {
			scroller.startScroll(0, nowScrollY, 0, delta, (int) _duration);
		} else {
			scroller.startScroll(0, nowScrollY, 0, delta, duration);
		}
		invalidate();
	}

	private void bringActiveViewToFront(int screen) {
		// Does nothing if this screen's child is already in front; the flip-week view is always
		// put on top last.
		if(lastShownScreen==screen) return;
		lastShownScreen = screen;

		if(screen == 0) {
			if(monthView != null) {
				this.bringChildToFront(monthView);
				updateViewLayout(monthView, monthView.getLayoutParams());
			}
		} else {
			if(dayView != null) {
				this.bringChildToFront(dayView);
				updateViewLayout(dayView, dayView.getLayoutParams());
			}
		}
		if(flipWeekView != null) {
			this.bringChildToFront(flipWeekView.getView());
			updateViewLayout(flipWeekView.getView(), flipWeekView.getView().getLayoutParams());
		}
	}

	/**
	 * Turns the drawing cache on or off for every child that is not GONE, for the duration of an
	 * animation.
	 */
	private void setScrollingCacheEnabled(boolean enabled) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() != View.GONE) {
				v.setDrawingCacheEnabled(enabled);
			}
		}
	}

	/**
	 * @param o 是否允许触摸事件
	 */
	@Override
	public void update(Observable observable, Object o) {
		// Boolean notifications from the observed list enable or disable touch; any other payload
		// is ignored.
		if (o instanceof Boolean) {
			touchEnabled = (Boolean) o;
		}

	}

	/**
	 * onPageScrollStart fires at the start of a drag or a non-snapping move, onPageWillChange
	 * before a snapping change, onPageScrolled when the target screen differs, and onPageSelected
	 * after the scroll settles.
	 */
	public static interface PageChangeListener {
		public void onPageScrolled(int screen);
		public void onPageWillChange(int screen);
		public void onPageScrollStart(int screen);
		public void onPageDragEnd();
		public void onPageSelected(int screen);
	}
}
