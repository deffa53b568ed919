/*
 * A row of 8dp radio buttons used as page dots. setCount rebuilds the dots and checks the first,
 * setIndex checks one, and RadioGroup keeps only one checked. Touches are intercepted, so the dots
 * never react to taps.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class IndicatorView extends RadioGroup {
    private Context context;
    private int indicatorSize = 0;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        indicatorSize = ViewUtils.dip2px(context, 8);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    public void setCount(int count) {
        // Old dots are removed first, so repeated calls do not stack.
        removeAllViews();
        RadioButton radioButton;
        LayoutParams params = new LayoutParams(indicatorSize, indicatorSize);
        for (int i = 0; i < count; i++) {
            radioButton = new RadioButton(context);
            // A blank button drawable hides the standard radio circle, and the background resource
            // draws each dot.
            radioButton.setButtonDrawable(R.drawable.blank);
            radioButton.setBackgroundResource(R.drawable.s_indicator_point);
            radioButton.setPadding(3, 0, 3, 0);
            addView(radioButton, params);
        }
        setIndex(0);
    }

    public void setIndex(int index) {
        int count = getChildCount();
        // An out-of-range index falls back to 0. With no children, getChildAt returns null and
        // nothing is checked.
        if(index<0 || index>=count){
            index = 0;
        }
        RadioButton rb = (RadioButton) getChildAt(index);
        if(rb!=null){
            rb.setChecked(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
