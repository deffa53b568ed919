/*
 * Runnable for LifeMessageSecondActivity that updates its checked rows, then signals the handler.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;

/** Marks the checked rows read (status 2), then sends 14. */
class LoadRunnable implements Runnable {
    final LifeMessageSecondActivity activity;

    LoadRunnable(LifeMessageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.messages.size(); i++) {
            LifeMessage e = activity.messages.get(i);
            if (e.isChecked) {
                // The database is written first, then the row, so the stored and shown states
                // agree.
                activity.messageManager.markMessageRead(e.id);
                e.readStatus = 2;
            }
        }
        // Sent even if no row was checked.
        activity.handler.sendEmptyMessage(14);
    }
}
