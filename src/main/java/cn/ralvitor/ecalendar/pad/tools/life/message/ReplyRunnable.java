/*
 * Deletes every checked message from the store and the activity's list, reporting each, then
 * signals the handler with 15 even when nothing was checked.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;

import java.util.ArrayList;

/** Deletes the checked rows from the database and the list, then sends 15. */
class ReplyRunnable implements Runnable {
    final LifeMessageSecondActivity activity;

    ReplyRunnable(LifeMessageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Walks a copy so that removing from the live list does not shift the indices the loop
        // still has to visit.
        ArrayList<LifeMessage> messages = (ArrayList<LifeMessage>) activity.messages.clone();
        for (int i = 0; i < messages.size(); i++) {
            LifeMessage e = messages.get(i);
            if (e.isChecked) {
                activity.deletedCount++;
                activity.messageManager.deleteMessage(e.id);
                activity.messages.remove(e);
                activity.reportMessageAction(e, "delete");
            }
        }
        activity.handler.sendEmptyMessage(15);
    }
}
