/*
 * Adds pull-to-stretch for a header image, with a refresh at the end of the pull. While a touch
 * drags the list down past its top, overScrollBy grows the image set by setParallaxImageView by a
 * third of each drag step, up to maxParallaxHeight. It sets pullReady once the image has grown
 * more than triggerDistance past its resting height. On release onTouchEvent animates the image
 * back to its resting height and, if pullReady is set, clears it and calls the RefreshListener
 * once.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class MyListView extends ETBaseListView {

	private ImageView parallaxView;

	private int parallaxViewHeight;

	/**
	 * How far, in pixels, the header must grow past its resting height before a release refreshes;
	 * 40 dp is 120 px at density 3.
	 */
	private int triggerDistance = ViewUtils.dip2px(ApplicationManager.appContext, 40.0f);;

	private boolean pullReady = false;

	private int maxParallaxHeight;

	private RefreshListener refreshListener;
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled pull refreshes nothing but still shrinks the header, as a release does.
			pullReady = false;
		case MotionEvent.ACTION_UP:
			if (parallaxView != null) {
				// Every release, and every cancel, returns the header to the height it had when
				// setParallaxImageView ran, but only a visible header is animated.
				HeightAnimation animation = new HeightAnimation(parallaxView, parallaxViewHeight);
				if (parallaxView.getVisibility() == View.VISIBLE)
					parallaxView.startAnimation(animation);
			}
			if (pullReady) {
				pullReady = false;
				if (refreshListener != null)
					refreshListener.onRefresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		// A negative deltaY during a touch means the list is being dragged down past its top.
		if (isTouchEvent && deltaY < 0 && parallaxView != null && parallaxView.getVisibility() == View.VISIBLE) {
			// A 30 px drag step adds 10 px. With a 300 px resting height and 120 px trigger,
			// pullReady is set once the height passes 420.
			int height = (int) (parallaxView.getHeight() + Math.abs(deltaY / 3.0f));
			height = Math.min(height, maxParallaxHeight);
			if (height - parallaxViewHeight > triggerDistance) {
				pullReady = true;
			}
			parallaxView.getLayoutParams().height = height;
			parallaxView.requestLayout();
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}


	public interface RefreshListener {

		void onRefresh();
	}

	public void setParallaxImageView(ImageView imageView) {
		if (imageView != null) {
			parallaxView = imageView;
			// The resting height is read now, so this must be called after the image is laid out;
			// before layout getHeight returns 0.
			parallaxViewHeight = imageView.getHeight();
			// The stretch limit is the drawable's intrinsic height, or, with no drawable, the
			// resting height plus twice the trigger distance.
			if (imageView.getDrawable() != null)
				maxParallaxHeight = imageView.getDrawable().getIntrinsicHeight();
			else
				maxParallaxHeight = parallaxViewHeight + triggerDistance * 2;
		}
	}

}
