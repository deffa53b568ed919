/*
 * When UnLockView reports it is fully opened, calls TodayActivity's exitActivity; fully closing
 * does nothing.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.remind.UnLockView;

class UnLockCallback extends UnLockView.ScrollListenerAdapter {

    final TodayActivity ac;

    UnLockCallback(TodayActivity activity) {
        this.ac = activity;
    }

    @Override
    public void onFullyOpened() {
        ac.exitActivity();
    }

    @Override
    public void onFullyClosed() {
    }
}
