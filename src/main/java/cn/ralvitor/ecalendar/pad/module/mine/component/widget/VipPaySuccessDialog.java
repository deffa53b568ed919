/*
 * Confirms a VIP purchase. setPaySuccessDate writes the given time, formatted as yyyy.MM.dd, into
 * the date text through the vip_date_title string. The action text only dismisses.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.content.Context;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.padcalendar.R;

public class VipPaySuccessDialog extends BaseDialog {
    TextView mPaySuccessDateTxt;

    public VipPaySuccessDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_vip_pay_success);
        ButterKnife.bind(this);
    }

    public void onViewClicked() {
        dismiss();
    }

    /**
     * Relies on mPaySuccessDateTxt, which is bound in the constructor.
     */
    public void setPaySuccessDate(long paySuccessDate) {
        mPaySuccessDateTxt.setText(getContext().getString(R.string.vip_date_title, DateUtils.formatTime(paySuccessDate, "yyyy.MM.dd")));
    }
}
