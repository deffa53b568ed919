/*
 * Calls AppPushManager.syncChat with the host activity and userId, both read at run time rather
 * than when the runnable was built.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.push.AppPushManager;

class PushSyncRetryRunnable implements Runnable {
   private final LifePrivateMessageChatActivity activity;

   PushSyncRetryRunnable(LifePrivateMessageChatActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      AppPushManager.syncChat(activity.hostActivity, activity.userId);
   }
}
