/*
 * Builds a centred dialog from an inflated layout and sizes it to a share of the display width
 * once it is attached; onViewClicked dismisses it.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

/**
 * Hint shown after the notification guide: where to turn notices on later. "I know" closes it.
 */
public class OpenNoticeHintDialog extends BaseDialog {

    public OpenNoticeHintDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_notice_hint, null, false);
        setContentView(view);
        // Binds the annotated views and handlers of this dialog to the inflated layout, so the
        // layout must already be set.
        ButterKnife.bind(this, view);
        // A touch outside does not close the dialog, so it closes through onViewClicked, or
        // through any back or cancel handling of the base class.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // getWindow can return null, and then the default size is kept.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is 78.6% of the display width, truncated; for example, 1000 px gives 786
            // px.
            params.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.786);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    public void onViewClicked() {
        dismiss();
    }
}
