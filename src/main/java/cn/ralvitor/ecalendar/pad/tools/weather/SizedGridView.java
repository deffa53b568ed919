/*
 * A MyGridView that forwards each size change to one optional listener, so its owner can react
 * once layout assigns a new size.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.util.AttributeSet;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.MyGridView;

public class SizedGridView extends MyGridView {
    private OnSizeChangedListener sizeListener;

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public SizedGridView(Context context) {
        super(context);
    }

    public SizedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, the size change is handled only by the superclass and nothing is
        // logged.
        if (sizeListener != null) {
            ViewUtils.log("sziechanged----" + w);
            sizeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeListener = listener;
    }
}
