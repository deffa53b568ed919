/*
 * Shows one child per adapter item and reports which child was tapped. notifyDataChanged rebuilds
 * the children in adapter order, so a child's index equals its adapter position. onTouchEvent
 * records where a touch was lifted, and performClick, reached through the superclass click
 * handling, finds the child under that point and passes its index to the listener.
 */
package cn.ralvitor.ecalendar.pad.search.ui.tabflowlayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TabFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private OnSelectListener selectListener;
    private int lastTouchY;
    private int lastTouchX;

    //设置适配器并刷新子控件
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        notifyDataChanged();
    }

    //设置点击监听
    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
        // Being clickable is what routes the lift of a touch into performClick.
        if (selectListener != null) {
            setClickable(true);
        }
    }

    //遍历子控件，添加到父控件中
    public void notifyDataChanged() {
       // Needs an adapter set first; every old child is dropped before the new ones are added.
       removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View childView = adapter.getView(i, adapter.getItem(i));
            addView(childView);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //如果从手机屏幕抬起
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Coordinates are relative to this layout, the same frame getHitRect uses for its
            // children, and they stay until the next lift.
            lastTouchX = (int) event.getX();
            lastTouchY = (int) event.getY();

        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {

        // Zero in both means no lift has been recorded yet, or one exactly at the origin, so no
        // child is looked up.
        if (lastTouchX == 0 && lastTouchY == 0) {
            return super.performClick();

        }
        View tagChild=findChildAt(lastTouchX, lastTouchY);
        // A tap in the gap between tags hits no child and gives no callback.
        if(tagChild!=null)
        {
            selectListener.onSelect(findChildIndex(tagChild));
        }
        return super.performClick();
    }

    //选择监听接口
    public interface OnSelectListener {
        void onSelect(int position);
    }

    public TabFlowLayout(Context context) {
        this(context,null);
    }

    public TabFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TabFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View findChildAt(int x, int y) {
        int childCount = getChildCount();
        // Returns the first child whose rectangle holds the point.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Rect rect = new Rect();
            //获取子控件所在的矩形范围内容
            child.getHitRect(rect);
            //判断x和y是否在rect内
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }
    private int findChildIndex(View view)
    {
        for(int i=0;i<getChildCount();i++)
        {
          if(view==getChildAt(i))
              return i;
        }
        return -1;
    }

}
