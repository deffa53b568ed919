/*
 * Leads the user to the notification settings. The constructor inflates and binds the layout and
 * turns off dismissal by outside touch; on attach the window is centered at 78.6% of the display
 * width. show reports a view event. The open button reports a click, dismisses and opens the
 * settings, while the close button notifies the DismissListener and dismisses.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.padcalendar.R;

/**
 * @描述: 消息通知引导弹窗
 */
public class OpenNoticeDialog extends BaseDialog {

    private Context context;
    private DismissListener listener;

    public interface DismissListener {
        void onDismiss();
    }

    public OpenNoticeDialog(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_notice, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogCenterWindowAnim);
        }
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // Truncated to int: a 1280 px display gives 1006 px (1006.08).
            params.width = (int) (display.getWidth() * 0.786);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dailog_open_notice_tv:
                // The click is reported before dismissing; context must be an Activity, since it
                // is cast for openSettings.
                StatisticsUtil.report("click", -202L, 13, 0, "", "");
                dismiss();
                NotificationHelper.openSettings((Activity) context);
                break;
            case R.id.dailog_open_notice_close:
                // Only the close button notifies the listener; the open button does not.
                if (listener != null) {
                    listener.onDismiss();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show, so every call to show counts one view event.
        StatisticsUtil.report("view", -201L, 13, 0, "", "");
    }
}
