/*
 * Forwards a gesture detector's long press to the owning LongPressHost's longClickListener,
 * passing the view held in viewRef; nothing happens when no listener is set.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class LongPressListener extends GestureDetector.SimpleOnGestureListener {
	final LongPressHost owner;
	
	LongPressListener(LongPressHost owner){
		this.owner = owner;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		if (owner.longClickListener != null) {
			final View v = (View) owner.viewRef.get();
			owner.longClickListener.onLongClick(v);
		}
	}
}
