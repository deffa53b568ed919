/*
 * Deletes every checked message from the database and from the activity's list, counts and tracks
 * each deletion, then posts message 15 to the UI handler even when nothing was checked.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;

class DeleteSelectedTask implements Runnable {
    final LifeMessageActivity activity;

    DeleteSelectedTask(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Iterating a clone keeps the loop's indices stable while matching entries are removed
        // from the live list.
        ArrayList<LifeMessage> messages = (ArrayList<LifeMessage>) activity.messages.clone();
        for (int i = 0; i < messages.size(); i++) {
            LifeMessage e = messages.get(i);
            if (e.isChecked) {
                activity.deletedCount++;
                activity.messageDatabase.deleteMessage(e.id);
                activity.messages.remove(activity.messages.indexOf(e));
                activity.trackClick(e, "delete");
            }
        }
        activity.uiHandler.sendEmptyMessage(15);
    }
}
