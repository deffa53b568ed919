/*
 * Binds the date text field of VipPaySuccessDialog and sends debounced clicks on the action text
 * to its no-argument onViewClicked. unbind, allowed once, clears the field and the listener.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class VipPaySuccessDialog_ViewBinding implements Unbinder {
    private VipPaySuccessDialog target;

    private View viewPaySuccessAct;

    public VipPaySuccessDialog_ViewBinding(VipPaySuccessDialog target, View source) {
        this.target = target;

        // Throws IllegalStateException if the id is missing or the view is not a TextView.
        target.mPaySuccessDateTxt = Utils.findRequiredViewAsType(source, R.id.pay_success_date_txt, "field 'mPaySuccessDateTxt'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.pay_success_act_txt, "method 'onViewClicked'");
        viewPaySuccessAct = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VipPaySuccessDialog target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPaySuccessDateTxt = null;

        // Removing the listener stops the view from calling back into the dialog.
        viewPaySuccessAct.setOnClickListener(null);
        viewPaySuccessAct = null;
    }
}
