package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;

/** Marks the selected messages read, in the database and in memory, then reports success (14). */
class MarkAsReadRunnable implements Runnable {
    final LifeMessageActivity activity;

    MarkAsReadRunnable(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.messages.size(); i++) {
            LifeMessage e = activity.messages.get(i);
            if (e.isChecked) {
                activity.messageDatabase.markMessageRead(e.id);
                e.status = 2;
            }
        }
        activity.uiHandler.sendEmptyMessage(14);
    }
}
