/*
 * A ListView that acts as a wheel: setWheelAdapter installs the adapter as both data source and
 * listener, records the real item count and adds a scroll listener. During a user drag, that
 * listener calls updateCenterItem, which finds the row nearest the middle of the overlay view and
 * reports changes through onItemChanged. setSelectView must run before any drag, since
 * updateCenterItem reads the overlay's screen position.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class WheelListView extends ListView {

	public interface OnWheelListener {

		public void onScrollFinished(WheelListView listView, int position);

		public void onItemChanged(int position);
	}

	int currentIndex;
	private View selectView;
	private int top, center, bottom;
	final Object lock = new Object();
	boolean isUserScrolling;
	OnWheelListener listener;
	private WheelAdapter wheelAdapter;
	private int itemCount;

	public WheelListView(Context context) {
		this(context, null);
	}

	public int getCurrentItem() {
		// With 12 items, raw position 1200003 gives item 3; setWheelAdapter must run first,
		// because a zero itemCount makes the modulo throw.
		return currentIndex % itemCount;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes every touch sequence for itself and stops parents from intercepting, so the wheel
		// still scrolls inside a scrolling container.
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	public void setCurrentItem(int index) {
		// start far into the virtually endless list so it can scroll both ways
		currentIndex = itemCount * 100000 + index;
		setSelectionFromTop(currentIndex, WheelView.itemHeight);
		// Tells the adapter which row to highlight; listener is set only by setWheelAdapter, so
		// that call must come first.
		listener.onItemChanged(currentIndex);
	}

	protected void setSelectView(View selectView) {
		this.selectView = selectView;
	}

	public WheelListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setWheelAdapter(WheelAdapter wheelAdapter, int itemCount) {
		super.setAdapter(wheelAdapter);
		this.listener = wheelAdapter;
		this.wheelAdapter = wheelAdapter;
		this.itemCount = itemCount;
		installScrollListener();
	}

	private void installScrollListener() {
		setOnScrollListener(new WheelScrollListener(this));
	}

	final void updateCenterItem(int firstVisibleItem) {
		// Among children whose span overlaps the overlay's span on screen, the one whose middle is
		// closest to the overlay's middle wins, and ties go to the earlier child. Example: an
		// overlay at top 500 with height 200 has center 600, so a child spanning 550 to 650 has
		// distance 0.
		int[] loc = new int[2];
		selectView.getLocationOnScreen(loc);
		top = loc[1];
		center = top + selectView.getMeasuredHeight() / 2;
		bottom = top + selectView.getMeasuredHeight();
		int minDistance = -1;
		int firstVisible = -1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int[] childLoc = new int[2];
			child.getLocationOnScreen(childLoc);
			// s is the child's bottom edge and e its top; a child is skipped when it lies wholly
			// above or below the overlay.
			int s = childLoc[1] + child.getMeasuredHeight();
			int e = childLoc[1];
			if (s < top || e > bottom) {
				continue;
			}
			int distance = (s - child.getMeasuredHeight() / 2) - center;
			int position = firstVisibleItem + i;
			int absDistance = Math.abs(distance);
			if (minDistance == -1 || minDistance > absDistance) {
				minDistance = absDistance;
				firstVisible = position;
			}
		}
		// When no child overlaps, firstVisible stays -1 and is clamped to 0; the upper clamp keeps
		// it below the adapter count.
		if (firstVisible < 0) {
			firstVisible = 0;
		} else if (firstVisible > wheelAdapter.getCount() - 1) {
			firstVisible = wheelAdapter.getCount() - 1;
		}
		// Returning early when the index is unchanged avoids redrawing the adapter on every scroll
		// frame.
		if (currentIndex == firstVisible)
			return;
		currentIndex = firstVisible;
		listener.onItemChanged(currentIndex);
	}
}
