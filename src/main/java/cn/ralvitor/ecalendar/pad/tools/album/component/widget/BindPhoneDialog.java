/*
 * Dialog prompting the user to bind a phone number, shown centered, dimmed, titleless and 84% of
 * the display wide. Each time it attaches to a window it logs a view event and a page_view event.
 * OK opens BindPhoneActivity, closes the dialog and logs a click, while cancel only closes it.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.sync.BindPhoneActivity;
import cn.ralvitor.padcalendar.R;

/**
 * the dialog of bind phone number
 */

public class BindPhoneDialog extends Dialog {

    public BindPhoneDialog(Context context) {
        super(context);
        setupWindow();
        setContentView(R.layout.dialog_bind_phone);
        ButterKnife.bind(this);
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // 0.84 as a double gives the same 84% width as the float used in the other dialogs.
            lp.width = (int) (display.getWidth() * 0.84);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        // Both events are logged each time the window attaches, not just once per dialog object.
        StatisticsUtils.logEvent("view", -2071, 22, 0, "", "");
        StatisticsUtils.logEvent("page_view", -20711, 22, 0, "", "");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel://取消
                dismiss();
                break;
            case R.id.btn_ok:// 确定
                // The activity is started from the dialog's context before the dialog closes, and
                // the click event is logged last.
                Intent intent = new Intent(getContext(), BindPhoneActivity.class);
                intent.putExtra("fromBind", true);
                intent.putExtra("fromShare", true);
                getContext().startActivity(intent);
                dismiss();
                StatisticsUtils.logEvent("click", -20711, 22, 0, "", "");
                break;
        }
    }
}
