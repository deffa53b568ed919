/*
 * Click listener for a view in VipPaySuccessDialog that forwards each accepted click to the
 * dialog's onViewClicked. ButterKnife's DebouncingOnClickListener drops any click that arrives
 * before the main thread has run again after an accepted one.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PaySuccessClickListener extends DebouncingOnClickListener {
    final VipPaySuccessDialog_ViewBinding binding;
    final VipPaySuccessDialog dialog;

    PaySuccessClickListener(VipPaySuccessDialog_ViewBinding vipPaySuccessDialog_ViewBinding, VipPaySuccessDialog vipPaySuccessDialog) {
        this.binding = vipPaySuccessDialog_ViewBinding;
        this.dialog = vipPaySuccessDialog;
    }

    @Override
    public void doClick(View p) {
        this.dialog.onViewClicked();
    }
}
