package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.push.PushManager2;

class PushSyncRetryRunnable implements Runnable {
   private final LifePrivateMessageChatActivity activity;

   PushSyncRetryRunnable(LifePrivateMessageChatActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Same call as PushSyncRunnable; userId is read when this runs.
      PushManager2.syncChat(activity.hostActivity, activity.userId);
   }
}
