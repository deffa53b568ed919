/*
 * Hands a loaded result list to the owning loader's callback when run, on whatever thread the
 * loader's handler posts to.
 */
package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

class DeliverResultRunnable implements Runnable {
    final LoadRunnable owner;
    final ArrayList list;

    DeliverResultRunnable(LoadRunnable owner,
                          ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        ApplicationManager.DataResultCallback listener = owner.listener;
        if (listener != null) {
            // A null callback means the result is dropped; the false flag is passed through
            // unchanged.
            listener.onDataLoaded(list, false);
        }
    }
}
