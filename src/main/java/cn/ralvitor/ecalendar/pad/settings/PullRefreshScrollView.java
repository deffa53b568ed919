/*
 * ScrollView that turns a downward drag at the very top into a pull reported to a
 * PullRefreshListener, and reports header alpha and scroll changes. onInterceptTouchEvent decides
 * when a drag becomes a pull and claims the gesture; onTouchEvent then reports damped pull
 * distances and, on release, whether the threshold was passed. Both share downY, deltaY and
 * pulling, reset on each ACTION_DOWN.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class PullRefreshScrollView extends ScrollView {

	private int touchSlop;

	private float downX;

	float downY;

	private float deltaX;

	private float deltaY;

	private int pullThreshold;

	private int alphaMinDistance;

	private int alphaMaxDistance;

	private PullRefreshListener pullListener;

	private boolean pulling = false;

	boolean pullHandled = false;

	ScrollViewListener scrollListener;

	Handler handler = new ScrollStopHandler(this);
	
	public interface PullRefreshListener {

		public void onRelease(boolean hitThreshold);

		public void onPulling(float deltaY);

		public void setHeaderAlpha(int alpha);

	}

	public interface ScrollViewListener {

		public void onScrollChanged(View scrollView, int l, int t, int oldl,
				int oldt);
		
		public void onPullStateChanged(boolean isPulling, int scrollState);
		
	}

	public PullRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThresholds(context);
	}

	public PullRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThresholds(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = event.getX();
			this.downY = event.getY();
			this.deltaX = 0;
			this.deltaY = 0;
			this.pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A pull starts only at scroll position 0, with a downward drag beyond the touch slop
			// that is more vertical than horizontal.
			if (getScrollY() == 0) {
				this.deltaX = event.getX() - this.downX;
				this.deltaY = event.getY() - this.downY;
				if (this.deltaY > touchSlop
						&& Math.abs(this.deltaY) > Math.abs(this.deltaX)) {
					this.pulling = true;
					// Shifting downY by the slop makes the pull start near zero. Example: slop 8,
					// down at 100, move to 110: downY becomes 108, first pull (110 - 108) * 0.3 =
					// 0.6.
					this.downY = this.downY + touchSlop;
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (pullListener != null) {
			int alpha;
			if (t < alphaMinDistance) {
				alpha = 0;
			} else if (t >= alphaMinDistance && t <= alphaMaxDistance) {
				// Division happens first. Example: alphaMaxDistance 40, t 20: 255 / 40 = 6, times
				// 20 = 120.
				alpha = 255 / alphaMaxDistance * t;
			} else {
				alpha = 255;
			}
			if (alpha > 255) {
				alpha = 255;
			}
			pullListener.setHeaderAlpha(alpha); 
		}
		if (scrollListener != null) {
			scrollListener.onScrollChanged(PullRefreshScrollView.this, l, t,
					oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (pulling) {
				if (this.pullListener != null) {
					this.deltaY = event.getY() - downY;
					if (this.deltaY > 0) {
						this.pullListener.onPulling(deltaY * 0.3f);
						pullHandled = true;
					}
				}
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (pulling) {
				if (this.pullListener != null) {
					// A refresh needs damped distance over pullThreshold: at 30 px, raw drag over
					// 100 px. deltaY is the last move's value, so ending above the start reports
					// false.
					this.pullListener.onRelease(deltaY * 0.3f > pullThreshold);
					pullHandled = true;
				}
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (pulling && this.pullListener != null) {
				// A cancelled pull is released without triggering a refresh.
				this.pullListener.onRelease(false);
				pullHandled = true;
			}
			if (scrollListener!=null) {
				// Only cancel schedules message 1 after 5 ms, when downY is nonzero or the view
				// isn't at the top.
				if (downY != 0 || this.getScrollY() != 0) {
					handler.sendEmptyMessageDelayed(1, 5);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void setOnPullRefreshListener(PullRefreshListener listener) {
		this.pullListener = listener;
	}

	public void setScrollViewListener(ScrollViewListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	private void initThresholds(Context context) {
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.pullThreshold = ViewUtils.dip2px(context, 15);
		this.alphaMinDistance = ViewUtils.dip2px(context, 0);
		this.alphaMaxDistance = ViewUtils.dip2px(context, 20);
	}

}
