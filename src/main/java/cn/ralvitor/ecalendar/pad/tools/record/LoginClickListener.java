/*
 * Handles clicks on the record list's login text by starting LoginTransActivity from the owning
 * controller's activity, so the controller's activity must be set before any click.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;

class LoginClickListener implements View.OnClickListener {
    final RecordListController owner;

    LoginClickListener(RecordListController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.startActivity(new Intent(owner.activity, LoginTransActivity.class));
    }
}
