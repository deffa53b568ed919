/*
 * Opens LoginTransActivity with isFromPwdLogin set to true, using request code 1050 so the
 * activity's onActivityResult can identify the returning login result.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;

class LoginClickListener implements View.OnClickListener {
    final AccountAndDataActivity activity;

    LoginClickListener(AccountAndDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, LoginTransActivity.class);
        intent.putExtra("isFromPwdLogin", true);
        activity.startActivityForResult(intent, 1050);
    }
}
