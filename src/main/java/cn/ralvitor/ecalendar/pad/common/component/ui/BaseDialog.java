/*
 * Dialog that keeps the context it was created with and checks it with ViewUtils.isContextValid
 * before showing or dismissing; exceptions from showing are printed, not thrown.
 */
package cn.ralvitor.ecalendar.pad.common.component.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        // With theme 0, Dialog uses the context's default dialog theme.
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /** The dialog window fills the screen and its root layout keeps clear of the system bars. */
    public void setRootLayout(View rootView) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        rootView.setFitsSystemWindows(true);
    }

    @Override
    public void dismiss() {
        // Dismisses only when the context passes the check and the dialog is on screen.
        if (ViewUtils.isContextValid(context) && isShowing())
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            if (!ViewUtils.isContextValid(context)) {
                return;
            }
            // A dialog already on screen is dismissed and then shown again, rather than shown
            // twice.
            if (isShowing()) {
                dismiss();
            }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
