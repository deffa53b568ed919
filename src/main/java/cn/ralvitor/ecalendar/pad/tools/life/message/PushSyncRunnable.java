/*
 * Asks AppPushManager to sync the chat for activity.userId, passing the host activity, each time
 * it runs.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.push.AppPushManager;

class PushSyncRunnable implements Runnable {
   private final LifePrivateMessageChatActivity activity;

   PushSyncRunnable(LifePrivateMessageChatActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      AppPushManager.syncChat(activity.hostActivity, activity.userId);
   }
}
