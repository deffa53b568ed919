package cn.ralvitor.ecalendar.pad.common;

import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.tools.locked.LockScreen;

class LockScreenCallback implements
        LockScreen.LockScreenListener {
    final EFragmentActivity activity;

    LockScreenCallback(EFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnlock() {
        // The null check makes repeated unlock calls harmless. lockRequired is cleared, and the lock
        // view is detached from its parent and dropped.
        if (activity.lockView != null) {
            activity.appManager.lockRequired = false;
            ((ViewGroup) activity.lockView
                    .getParent()).removeView(activity.lockView);
            activity.lockView = null;
        }
    }
}
