/*
 * Forwards a debounced click, with its source view, to VipPayCancelDialog.onViewClicked; the
 * dialog's second listener calls this same method, so the view is what tells them apart.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VipPayCancelDialogClickListener1 extends DebouncingOnClickListener {
    final VipPayCancelDialog_ViewBinding binding;
    final VipPayCancelDialog target;

    VipPayCancelDialogClickListener1(VipPayCancelDialog_ViewBinding vipPayCancelDialog_ViewBinding, VipPayCancelDialog vipPayCancelDialog) {
        this.binding = vipPayCancelDialog_ViewBinding;
        this.target = vipPayCancelDialog;
    }

    /**
     * Clicks arriving while an earlier one is still being handled are filtered out by
     * DebouncingOnClickListener before doClick is reached.
     */
    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
