/*
 * ScrollView whose interception of move events can be turned off through a static flag shared by
 * every instance, so a child can keep a drag. The flag clears on the next ACTION_UP this view
 * sees.
 */
package cn.ralvitor.ecalendar.pad.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollerView extends ScrollView {

	public static boolean interceptLocked=false;
	public MyScrollerView(Context context) {
		super(context);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 如果此为ScrollerView可做如下处理，可以按照自己的需求操作 否者外加个判断向下为ScrollerView
		boolean flag=super.onInterceptTouchEvent(ev);
		// Super runs first for every event; a set flag then overrides its result to false for
		// moves only.
		if(ev.getAction()==MotionEvent.ACTION_MOVE&&interceptLocked){
			flag= false;
		}if(ev.getAction()==MotionEvent.ACTION_UP){
			// Lifting the finger resets the flag, so the next gesture scrolls normally.
			interceptLocked=false;
		}
		return flag;
	}

	public MyScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	

}
