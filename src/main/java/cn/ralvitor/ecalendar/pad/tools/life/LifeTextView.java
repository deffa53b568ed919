/*
 * TextView that always reports itself focused, so focus-dependent behaviour such as marquee
 * scrolling runs without real input focus.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LifeTextView extends TextView {

	public LifeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	public LifeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


}
