/*
 * Forwards debounced clicks on the login dialog's close image, wired up by
 * LoginDialog_ViewBinding, to the dialog's onCloseImgClicked handler.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseClickListener extends DebouncingOnClickListener {
    final LoginDialog_ViewBinding binding;
    final LoginDialog dialog;

    CloseClickListener(LoginDialog_ViewBinding binding, LoginDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onCloseImgClicked();
    }
}
