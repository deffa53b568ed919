/*
 * Asks whether to continue a VIP payment. A click on the continue text calls the ConfirmListener,
 * a click on cancel does nothing more, and either click dismisses the dialog.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

public class VipPayCancelDialog extends BaseDialog {
    private ConfirmListener listener;

    public VipPayCancelDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_vip_pay_cancel);
        ButterKnife.bind(this);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * A null listener is allowed; the dialog still closes.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_continue_txt:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.pay_cancel_txt:
            default:
                break;
        }
        dismiss();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
