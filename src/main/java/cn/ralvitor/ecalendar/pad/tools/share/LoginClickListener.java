/*
 * Opens the login screen from the popup's host activity, then dismisses the share popup, so one
 * click both starts login and closes the menu.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;

class LoginClickListener implements View.OnClickListener {

    final SharePopupDialog dialog;

    LoginClickListener(SharePopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.activity.startActivity(new Intent(dialog.activity, LoginTransActivity.class));
        dialog.dismiss();
    }

}
