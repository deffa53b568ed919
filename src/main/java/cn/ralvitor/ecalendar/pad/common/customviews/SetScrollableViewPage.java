/*
 * A ViewPager whose paging can be turned off entirely or, in custom mode, allowed only for touches
 * that begin near the left or right edge. The screen width is split into divisions equal strips,
 * and only the outermost strip on each side can start a page swipe; presses elsewhere stay with
 * the page's children.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.ralvitor.ecalendar.pad.CanScrollable;
import cn.ralvitor.ecalendar.pad.common.AppConstants;

public class SetScrollableViewPage extends ViewPager implements CanScrollable {
	private float lastTouchX;
	private int pageWidth;
	//等分份数
	private int divisions = 8;
	private boolean customScroll = false;
	private boolean canScroll = true;

	private void initPageWidth() {
		// Edge zones are measured against the screen width, not this view's own width, so they
		// only line up when the pager spans the screen.
		pageWidth = AppConstants.screenWidth;
	}

	public SetScrollableViewPage(Context context) {
		super(context);
		initPageWidth();
	}

	public SetScrollableViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPageWidth();
	}

	/**
	 * 开启自定义滑动时，触摸点位于中间区域则不拦截事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// canScroll false wins over customScroll: the pager never intercepts, so every touch goes
		// to the children.
		if(!canScroll)
			return false;
		if(!customScroll)
			return 	super.onInterceptTouchEvent(ev);


		switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				lastTouchX = ev.getX();
				// With divisions 8 and pageWidth 800, the middle zone runs from 100 to 700; a
				// press at 50 falls through to the pager, while a press at 400 returns false.
				if (lastTouchX >= 1.0f/divisions*pageWidth && lastTouchX <= (divisions-1)*1.0f/divisions*pageWidth)
					return false;

				break;
			case MotionEvent.ACTION_MOVE:
				// This tests the x saved at ACTION_DOWN, not the current move, so a drag that
				// starts in the middle stays with the children even after it reaches an edge.
				if (lastTouchX >= 1.0f/divisions*pageWidth && lastTouchX <= (divisions-1)*1.0f/divisions*pageWidth)
					return false;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setCustomScroll(boolean canCustomScroll){
		this.customScroll = canCustomScroll;
	}

	public void setScrollableSize(int size){
		divisions = size;
	}
}
