/*
 * A popup whose confirm text and close icon both report to optional listeners, each call guarded
 * against null. A confirm tap dismisses first and then calls onConfirm. A close tap only notifies
 * the listeners, confirm listener first; this branch does not dismiss. show() also reports to the
 * confirm listener.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

/**
 * Popup with a confirm action and a close button. The confirm listener hears every show, the
 * confirm tap and the close tap; the close listener hears the close tap.
 */
public class PopupDialog extends BaseDialog implements View.OnClickListener {
    private final View confirmView;
    private final View closeView;
    private ConfirmListener confirmListener;
    private CloseListener closeListener;

    public PopupDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_popup);
        confirmView = findViewById(R.id.popup_confirm_txt);
        closeView = findViewById(R.id.popup_close_img);
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void show() {
        // The statistic fires after super.show(), once for each show call, and only if the confirm
        // listener was set before show.
        super.show();
        if (confirmListener != null) {
            confirmListener.showActiveNowStatistic();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            // The dialog is dismissed before onConfirm runs, so the listener already finds it
            // closed.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (v == closeView) {
            // Both listeners hear the close tap, the confirm listener first. Nothing in this
            // branch dismisses the dialog, so closing it is left to them.
            if (confirmListener != null) {
                confirmListener.onClose();
            }
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void showActiveNowStatistic();

        void onClose();
    }

    /**
     * A second close hook for callers that need only the close tap; it runs after
     * ConfirmListener.onClose.
     */
    public interface CloseListener {
        void onClose();
    }
}
