/*
 * Scroll view that, once scrolled to the bottom, turns a further upward drag into growing the
 * height of its last content child. When the finger lifts, an animator brings that child back to
 * its base height. dispatchTouchEvent records the drag distance and decides when dragging starts;
 * onTouch applies the zoom. initView must find the child at inflate time or it throws.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class DropZoomScrollView extends ScrollView implements View.OnTouchListener {

	/**
	 * Base height of the zoomed child, captured on the first touch after measurement. setZoom does
	 * nothing until it is positive.
	 */
	int dropViewHeight;
	int scrollState;
	private float touchStartY;
	private boolean isDragging = false;
	private float dragDistance;
	private View dropView;
	private boolean isZoomed = false;
	private int touchSlop; // {@link ViewConfiguration#getScaledTouchSlop()}

	public DropZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DropZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchStartY = ev.getY();
			isZoomed = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Positive when the finger has moved up since the down event.
			dragDistance = touchStartY - ev.getY();
			// Zooming is armed only after the drag passes the touch slop while the content is
			// scrolled to its bottom. It is reset only on ACTION_UP in onTouch.
			if (!isDragging && dragDistance > touchSlop && isAtBottom()) {
				isDragging = true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (dropViewHeight <= 0) {
			dropViewHeight = dropView.getMeasuredHeight();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (isDragging) {
				// Below the slop, the touch falls through to normal scrolling.
				if (dragDistance - touchSlop < 0) {
					isZoomed = false;
					break;
				}
				isZoomed = true;
				// Height grows by 60% of the drag beyond the slop. For example, a 100 px drag with
				// a 16 px slop gives (100 - 16) * 0.6 = 50.4, cast to 50 px.
				setZoom((int) ((dragDistance - touchSlop) * 0.6));
				// Consuming the move here stops the ScrollView from also scrolling on it.
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			isDragging = false;
			animateRestore();
			// Message 1 goes to DropZoomHandler 5 ms later, after the restore animation has
			// started.
			handler.sendEmptyMessageDelayed(1, 5);
			break;
		default:
			break;
		}
		return false;
	}

	public void setScrollViewListener(DropZoomScrollListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	public void setZoom(final int offset) {
		if (dropViewHeight <= 0)
			return;
		ViewGroup.LayoutParams lParams = dropView.getLayoutParams();
		// The offset is always added to the base height, so setZoom(0) restores the original size.
		lParams.height = dropViewHeight + offset;
		dropView.setLayoutParams(lParams);

		if (isZoomed) {
			// 放大时滚动到底部
			scrollTo(0, getChildAt(0).getHeight());
		}
	}

	public interface DropZoomScrollListener {
		public void onScrollChanged(View who, int l, int t, int oldl, int oldt);

		public void onZoomChanged(int offset);

		public void onDropReleased();
	}

	DropZoomScrollListener scrollListener;

	Handler handler = new DropZoomHandler(this);

	private void initView() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setOverScrollMode(OVER_SCROLL_NEVER);
		// The zoom target is the last child of the single content ViewGroup, found once when
		// inflation finishes.
		if (dropView == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup content = (ViewGroup) getChildAt(0);
			if (content.getChildCount() > 0)
				dropView = content.getChildAt(content.getChildCount() - 1);
		}
		if (dropView == null)
			throw new RuntimeException("DropZoomView can't be null");
		// The view listens to its own touches, so onTouch runs before the ScrollView's own touch
		// handling.
		setOnTouchListener(this);
	}

	private boolean isAtBottom() {
		// True when the content bottom is at or above the viewport bottom, including content
		// shorter than the view.
		return getChildAt(0).getHeight() <= getHeight() + getScrollY();
	}

	public void animateRestore() {
		// Extra height now on the child, animated down to 0 over 300 ms. If onTouch has not set
		// the base height yet, this is the full measured height.
		final int drop = dropView.getMeasuredHeight() - dropViewHeight;
		ValueAnimator animator = ValueAnimator.ofInt(drop, 0).setDuration(300);
		animator.addUpdateListener(new ZoomUpdateListener(this));
		animator.addListener(new ZoomEndListener(this, drop));
		animator.start();
	}
}
