/*
 * Opens the login screen when the login notice dialog reports a login choice. The intent is built
 * with the application context and started from the publish activity.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;

class LoginRedirectListener implements LoginNoticeDialog.OnLoginListener {
    final LifePublishClickListener owner;

    LoginRedirectListener(LifePublishClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLogin() {
        owner.activity.startActivity(new Intent(owner.activity.getApplicationContext(), LoginTransActivity.class));
    }
}
