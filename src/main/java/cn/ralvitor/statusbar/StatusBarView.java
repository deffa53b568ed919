package cn.ralvitor.statusbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spacer with full available width and the status bar's height on API 19 and above; below that its
 * height is 0.
 */
public class StatusBarView extends View {
    private int statusBarHeight;

    public StatusBarView(Context paramContext) {
        this(paramContext, null);
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        // The height ignores the parent's spec.
        setMeasuredDimension(View.MeasureSpec.getSize(paramInt1), this.statusBarHeight);
    }

    public StatusBarView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        if (Build.VERSION.SDK_INT >= 19)
            this.statusBarHeight = StatusBarUtil.getStatusBarHeight(paramContext);
    }
}
