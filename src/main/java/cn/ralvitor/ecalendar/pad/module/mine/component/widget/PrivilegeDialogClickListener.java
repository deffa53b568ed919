/*
 * Forwards debounced clicks to VipPrivilegeDialog.onViewClicked and passes along the clicked view.
 * ButterKnife's DebouncingOnClickListener ignores any click that comes before the main thread has
 * run again after an accepted click.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrivilegeDialogClickListener extends DebouncingOnClickListener {
    final VipPrivilegeDialog_ViewBinding binding;
    final VipPrivilegeDialog dialog;

    PrivilegeDialogClickListener(VipPrivilegeDialog_ViewBinding vipPrivilegeDialog_ViewBinding, VipPrivilegeDialog vipPrivilegeDialog) {
        this.binding = vipPrivilegeDialog_ViewBinding;
        this.dialog = vipPrivilegeDialog;
    }

    @Override
    public void doClick(View p) {
        this.dialog.onViewClicked(p);
    }
}
