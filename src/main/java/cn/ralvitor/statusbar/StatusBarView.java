/*
 * Empty view whose width is the size its parent offers and whose height is the status bar height.
 * KitKatStatusBarImpl uses it as the coloured strip. Below SDK 19 its height stays 0.
 */
package cn.ralvitor.statusbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    private int statusBarHeight;

    public StatusBarView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), this.statusBarHeight);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= 19)
            this.statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
    }
}
