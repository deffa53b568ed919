/*
 * Hands a freshly loaded note list to the activity. It first refreshes hasMore from the record
 * manager, when one exists, and then shows the list through updateList.
 */
package cn.ralvitor.ecalendar.pad.settings;

import java.util.ArrayList;

class ConfigureNoteRefreshRunnable implements Runnable {
    final ConfigureNoteListener owner;
    final ArrayList list;

    ConfigureNoteRefreshRunnable(ConfigureNoteListener configureNoteListener, ArrayList list) {
        this.owner = configureNoteListener;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.owner.activity.recordManager != null) {
            this.owner.activity.hasMore = this.owner.activity.recordManager.hasMore();
        }
        this.owner.activity.updateList(this.list);
    }
}
