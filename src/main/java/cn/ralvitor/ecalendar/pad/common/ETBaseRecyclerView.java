/*
 * Registers its own scroll and touch listeners on the underlying RecyclerView once, in initView.
 * The public addOnScrollListener and setOnTouchListener become plain setters that keep the
 * caller's listener in a package-visible field, next to the touch state and the up-down listener.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

public class ETBaseRecyclerView extends RecyclerView {

    // 触摸滑动阈值
    public int touchSlop = 10;

    float scrollOffset;
    /**
     * Field initializers run before any constructor body, so both internal listeners already exist
     * when initView registers them.
     */
    private OnScrollListener internalScrollListener = new RecyclerScrollForwarder(this);
    private OnTouchListener internalTouchListener = new RecyclerTouchListener(this);
    /* ********以下属性和方法负责将触摸事件和滑动事件的接收继续下发给上层********/

    // 真正的滑动监听器
    RecyclerView.OnScrollListener externalScrollListener;
    // 真正的触摸监听器
    OnTouchListener externalTouchListener;
    int activePointerId = -1;
    boolean isTouching = false;
    OnUpDownScrollListener upDownScrollListener;

    /**
     * 设置上下滑动监听器
     */
    public void setOnUpDownScrollListener(OnUpDownScrollListener upDownScrollListener) {
        this.upDownScrollListener = upDownScrollListener;
    }

    public ETBaseRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public ETBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ETBaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Replaces the default of 10 with the platform's scaled touch slop for this device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Calls super directly, because the overrides below only store a listener and would never
        // register these ones.
        super.addOnScrollListener(internalScrollListener);
        super.setOnTouchListener(internalTouchListener);
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        // Keeps a single listener: a later call replaces the earlier one, and nothing is added to
        // the RecyclerView.
        externalScrollListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        externalTouchListener = listener;
    }

    /**
     * 上下滑动监听器接口
     */
    public interface OnUpDownScrollListener {
        void onUpDownScroll(int direction);
    }
}
