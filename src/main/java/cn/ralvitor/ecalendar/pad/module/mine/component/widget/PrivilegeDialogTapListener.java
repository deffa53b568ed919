/*
 * Passes each accepted click, with its view, to VipPrivilegeDialog.onViewClicked. The ButterKnife
 * base class discards a click that arrives before the main thread has run again after the previous
 * accepted click.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrivilegeDialogTapListener extends DebouncingOnClickListener {
    final VipPrivilegeDialog_ViewBinding binding;
    final VipPrivilegeDialog dialog;

    PrivilegeDialogTapListener(VipPrivilegeDialog_ViewBinding vipPrivilegeDialog_ViewBinding, VipPrivilegeDialog vipPrivilegeDialog) {
        this.binding = vipPrivilegeDialog_ViewBinding;
        this.dialog = vipPrivilegeDialog;
    }

    @Override
    public void doClick(View p) {
        this.dialog.onViewClicked(p);
    }
}
