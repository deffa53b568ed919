/*
 * Colours the status bar for SDK 19 and 20, and for EMUI on Lollipop. It makes the status bar
 * translucent and lays a coloured StatusBarView over its area. The content's first child is then
 * made to fit system windows, so that it sits below the bar.
 */
package cn.ralvitor.statusbar;

import android.annotation.TargetApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class KitKatStatusBarImpl implements StatusBarImpl {
    @Override
    @TargetApi(19)
    public void setColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup localViewGroup = (ViewGroup) window.getDecorView();
        View localView = localViewGroup.findViewWithTag("ghStatusBarView");
        // The view is found by its tag, so repeated calls reuse one strip instead of stacking new
        // ones.
        if (localView == null) {
            localView = new StatusBarView(window.getContext());
            localView.setTag("ghStatusBarView");
            FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            localLayoutParams.gravity = Gravity.TOP;
            localView.setLayoutParams(localLayoutParams);
            localViewGroup.addView(localView);
        }
        localView.setBackgroundColor(color);
        StatusBarCompat.setContentFitsSystemWindows(window, true);
    }
}
