/*
 * Hooks the cancel and continue texts of VipPayCancelDialog to its onViewClicked(View) through
 * debounced listeners. No fields are bound, so unbind only clears the target and both listeners,
 * and it may run once.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class VipPayCancelDialog_ViewBinding implements Unbinder {
    private VipPayCancelDialog target;

    private View viewPayCancel;

    private View viewPayContinue;

    public VipPayCancelDialog_ViewBinding(VipPayCancelDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.pay_cancel_txt, "method 'onViewClicked'");
        viewPayCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_continue_txt, "method 'onViewClicked'");
        viewPayContinue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Throws on a second call, because target is nulled here the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the listeners stops the views from keeping a reference to the dialog.
        viewPayCancel.setOnClickListener(null);
        viewPayCancel = null;
        viewPayContinue.setOnClickListener(null);
        viewPayContinue = null;
    }
}
