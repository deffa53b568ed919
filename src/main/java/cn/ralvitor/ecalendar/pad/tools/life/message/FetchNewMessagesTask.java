/*
 * Pulls messages newer than the last stored message time from NotebookManager and reports each
 * outcome to the activity's handler as a numeric message code. It shares state with
 * LifeMessageSecondActivity: its syncStore holds the time cursor, its unusedMessages list holds
 * the buffer, and its executor is used to run the next batch. Each full batch moves the cursor
 * forward and triggers another run. The loop ends when a short batch arrives, a fetch returns
 * null, or the network is unavailable.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookManager;

import java.util.ArrayList;

/**
 * Fetches messages newer than the stored sync time in batches. Each batch is buffered in
 * unusedMessages, and all of them are saved only once a short batch arrives.
 */
class FetchNewMessagesTask implements Runnable {
    final LifeMessageSecondActivity activity;

    FetchNewMessagesTask(LifeMessageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a network connection the task only posts code 9 and stops, so neither the cursor
        // nor the buffer is touched.
        if (!ViewUtils.isNetworkAvailable(activity.context)) {
            activity.handler.sendEmptyMessage(9);
            return;
        }
        // Code 10 is posted only while the activity has not yet shown its loading state, so
        // repeated batch runs do not post it again.
        if(!activity.loadingShown) {
            activity.handler.sendEmptyMessage(10);
        }

        if (activity.notebookManager == null) {
            activity.notebookManager = NotebookManager.getInstance();
        }
        String sourceTime = activity.syncStore.getString("last_message_time");
        ArrayList<LifeMessage> list =
                activity.notebookManager.fetchNewMessages(activity.context, sourceTime);
        if (list != null) {
            if (list.size() > 0) {
                // The cursor becomes the largest createTime in the batch. For times 5, 9 and 7 it
                // becomes 9, so the next fetch starts after 9. An empty batch leaves the stored
                // cursor unchanged.
                long time = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (time < list.get(i).createTime) {
                        time = list.get(i).createTime;
                    }
                }
                activity.syncStore.setLastMessageTime(String.valueOf(time));
            }
            activity.unusedMessages.addAll(list);

            // A batch of 30 or more is taken to mean more may follow, so the task schedules
            // another run and saves nothing yet. The buffered messages wait until a batch of 29 or
            // fewer arrives.
            if (list.size() >= 30) {
                activity.loadMessagesInExecutor();
            } else {
                if (activity.unusedMessages.size() > 0) {
                    for (int j = 0, size = activity.unusedMessages.size(); j < size; j++) {
                        LifeMessage message1 =
                                (LifeMessage) activity.unusedMessages.get(j);
                        // A pid is passed only for sourceType 8 and only when it is nonzero. All
                        // other messages are saved with an empty pid.
                        String pidStr = "";
                        if (message1.sourceType == 8) {
                            pidStr = message1.pid == 0 ? "" : message1.pid + "";
                        }
                        activity.messageManager.saveMessage(message1.id
                                        + "",
                                message1.sourceType,
                                message1.createTime,
                                message1.readStatus,
                                message1.toJson(),
                                message1.subType,
                                message1.ownerType,
                                pidStr);
                    }
                    // The buffer is cleared after saving so a later run cannot save the same
                    // messages twice.
                    activity.unusedMessages.clear();
                    activity.handler.sendEmptyMessage(7);
                } else {
                    activity.handler.sendEmptyMessage(17);
                }
            }
        } else {
            // A null result posts code 1003 and leaves any already buffered messages in place.
            activity.handler.sendEmptyMessage(1003);
        }
    }
}
