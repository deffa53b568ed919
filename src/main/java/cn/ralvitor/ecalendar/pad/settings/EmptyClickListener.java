/*
 * Click listener bound to an AccountAndDataActivity whose onClick returns immediately, so clicks
 * routed to it do nothing.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final AccountAndDataActivity activity;

    EmptyClickListener(AccountAndDataActivity accountAndDataActivity) {
        activity = accountAndDataActivity;
    }

    @Override
    public void onClick(View view) {
        return;
    }
}
