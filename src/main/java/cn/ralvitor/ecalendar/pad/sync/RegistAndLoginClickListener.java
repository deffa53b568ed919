/*
 * A click listener bound to a RegistAndLoginActivity; its onClick performs no action, so clicks on
 * views it is attached to have no effect.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.view.View;

class RegistAndLoginClickListener implements View.OnClickListener {
    final RegistAndLoginActivity activity;

    RegistAndLoginClickListener(RegistAndLoginActivity registAndLoginActivity) {
        this.activity = registAndLoginActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
