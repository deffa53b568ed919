/*
 * Forwards each click accepted by ButterKnife's debouncing base class to
 * LoginDialog.onWxLoginLayoutClicked. The binding object is kept alongside the dialog.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WxLoginClickListener extends DebouncingOnClickListener {
    final LoginDialog_ViewBinding binding;
    final LoginDialog dialog;

    WxLoginClickListener(LoginDialog_ViewBinding binding, LoginDialog dialog2) {
        this.binding = binding;
        dialog = dialog2;
    }

    @Override
    public void doClick(View view) {
        dialog.onWxLoginLayoutClicked();
    }
}
