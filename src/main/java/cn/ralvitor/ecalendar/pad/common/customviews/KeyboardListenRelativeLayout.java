/*
 * A RelativeLayout that infers soft-keyboard visibility from the bottom edge of its layout. Each
 * layout compares the bottom with the largest bottom seen so far, and reports -1 for the first
 * layout, -3 while it is smaller and -2 when it returns to the maximum.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {

	/**
	 * 当控件布局有过首次布局时置为true，其它的逻辑都作用于true
	 */
	private boolean hasLaidOut = false;
	/**
	 * 键盘是否正在展现
	 */
	private boolean keyboardShown = false;
	/**
	 * onLayout控件时记录的最大布局高度
	 */
	private int maxHeight;
	/**
	 * 键盘状态监听
	 */
	private KeyboardStateListener stateListener;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
        // 首次布局
		if (!hasLaidOut) {
			hasLaidOut = true;
			maxHeight = b;
			if(null!=stateListener){
				stateListener.onKeyboardStateChanged(-1);
			}
		} else {
            // 非首次布局，更新获得的高度
			maxHeight = maxHeight < b ? b : maxHeight;
		}

        // 键盘展现状态
		if (hasLaidOut && maxHeight > b) {
            // 展现键盘
			keyboardShown = true;
			if(null!=stateListener){
				stateListener.onKeyboardStateChanged(-3);
			}
		}
		
        // 键盘隐藏状态
		if (hasLaidOut && keyboardShown && maxHeight == b) {
            // 隐藏键盘
			keyboardShown = false;
			if(null!=stateListener){
				stateListener.onKeyboardStateChanged(-2);
			}
		}
	}
	
    /**
     * 设置键盘状态监听
     * @param listener
     */
	public void setOnKeyboardStateChangedListener(KeyboardStateListener listener){
		this.stateListener = listener;
	}

	/**
	 * 键盘状态监听对外接口
	 */
	public interface KeyboardStateListener {
        /**
         * 键盘状态
         * @param event 键盘状态：-1 首次布局，-2 键盘隐藏，-3 键盘展现
         */
		public void onKeyboardStateChanged(int event);
	}
	
	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

}
