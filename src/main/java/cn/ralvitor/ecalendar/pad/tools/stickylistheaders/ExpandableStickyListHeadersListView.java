/*
 * Sticky-header list view that wraps whatever adapter it is given in an ExpandableAdapter and can
 * ignore all touch input on demand. The wrapper is what the superclass receives and what
 * getAdapter returns.
 */
package cn.ralvitor.ecalendar.pad.tools.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

	public static interface AnimExecutor {
	}

	/*
	 * true: 可以分发TouchEvent false: 不可以分发，即不可操作
	 */
	private boolean allowDispatchTouchEvent = true;

	ExpandableAdapter wrappedAdapter;

	/**
	 * Defaults to a DefaultAnimExecutor bound to this view; setAnimExecutor replaces it.
	 */
	AnimExecutor animExecutor = new DefaultAnimExecutor(this);

	public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		//当不可分发时用户操作无效。
		if (allowDispatchTouchEvent) {
			return super.dispatchTouchEvent(event);
		}
		// Returning false marks the event as unhandled, so touches are dropped while dispatch is
		// disallowed.
		return false;
	}

	@Override
	public void setAdapter(StickyListHeadersAdapter adapter) {
		wrappedAdapter = new ExpandableAdapter(adapter);
		super.setAdapter(wrappedAdapter);
	}

	public void setAllowDispatchTouchEvent(boolean allowDispatchTouchEvent) {
		this.allowDispatchTouchEvent = allowDispatchTouchEvent;
	}

	public void setAnimExecutor(AnimExecutor animExecutor) {
		this.animExecutor = animExecutor;
	}

	public void setIsCanUpDownScroll(boolean canScroll) {
		// Forwards to wrapperList, a field inherited from the superclass.
		wrapperList.setCanScroll(canScroll);
	}

	@Override
	public ExpandableAdapter getAdapter() {
		// Returns the ExpandableAdapter wrapper, not the adapter passed in, and null until
		// setAdapter has been called.
		return wrappedAdapter;
	}

}
