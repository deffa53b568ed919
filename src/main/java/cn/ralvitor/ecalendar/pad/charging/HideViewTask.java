/*
 * Runnable that, each time it runs, sets its view to GONE so it takes no layout space.
 */
package cn.ralvitor.ecalendar.pad.charging;

import android.view.View;

class HideViewTask implements Runnable {
    final View view;
    final ChargingLockPanel owner;

    HideViewTask(ChargingLockPanel owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
