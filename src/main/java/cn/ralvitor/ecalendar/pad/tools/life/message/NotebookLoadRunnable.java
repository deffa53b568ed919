/*
 * Fetches life messages for the current user, stores them in the local message database and
 * notifies the UI and event listeners. Each fetched page is added to activity.cachedMessages; a
 * page of 30 or more calls activity.loadMessages again, and only a shorter page lets the
 * accumulated batch be saved and cleared. uiHandler gets its own what code for no network, first
 * load, fetch failure, nothing fetched and done. When loadMore is set, the kinds saved decide
 * which LifeEvent is posted.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookManager;
import cn.ralvitor.ecalendar.pad.bus.event.LifeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

class NotebookLoadRunnable implements Runnable {
   private final LifeMessageActivity activity;
   private final boolean loadMore;

   NotebookLoadRunnable(LifeMessageActivity activity, boolean loadMore) {
      this.activity = activity;
      this.loadMore = loadMore;
   }

   @Override
   public void run() {
      if (!ViewUtils.isNetworkAvailable(activity)) {
         activity.uiHandler.sendEmptyMessage(9);
         return;
      }
      if (!activity.initialized) {
         activity.uiHandler.sendEmptyMessage(10);
      }
      if (activity.noteEntry == null) {
         activity.noteEntry = NotebookManager.getInstance();
      }
      String uid = activity.calendarSettings.getUid();
      ArrayList<LifeMessage> messages = activity.noteEntry.fetchMessages(activity, uid);
      if (messages == null) {
         activity.uiHandler.sendEmptyMessage(1003);
         return;
      }
      if (messages.size() > 0) {
         // Keeps the largest time: times 100, 300, 200 store "300"; starting at 0 means times of 0
         // or below never replace it.
         long maxTime = 0;
         for (int i = 0; i < messages.size(); i++) {
            if (maxTime < messages.get(i).time) {
               maxTime = messages.get(i).time;
            }
         }
         activity.calendarSettings.setLastMessageTime(String.valueOf(maxTime));
      }
      activity.cachedMessages.addAll(messages);
      // 一页满了则继续拉取
      if (messages.size() >= 30) {
         activity.loadMessages(loadMore);
         return;
      }
      if (activity.cachedMessages.size() <= 0) {
         activity.uiHandler.sendEmptyMessage(17);
         return;
      }

      int size = activity.cachedMessages.size();
      boolean hasCommentMessage = false;
      boolean hasModuleMessage = false;
      for (int i = 0; i < size; i++) {
         LifeMessage message = activity.cachedMessages.get(i);
         String extraIdText = "";
         // Only type 8 keeps extraId, as decimal text, and an extraId of 0 becomes an empty string
         // like every other type.
         if (message.type == 8) {
            extraIdText = message.extraId == 0L ? "" : "" + message.extraId;
         }
         activity.messageDatabase.saveMessage("" + message.serverId, message.type, message.time,
            message.state, message.getData(), message.kind, message.ownerType, extraIdText);
         if (loadMore) {
            // Flags are gathered only when loadMore is set; kinds 1 and 6 count as comment
            // messages.
            if (!hasCommentMessage && (message.kind == 1 || message.kind == 6)) {
               hasCommentMessage = true;
            }
            if (!hasModuleMessage && (message.kind == 2
               || (message.kind == 8 && TextUtils.equals(message.ownerType, "personal")))) {
               hasModuleMessage = true;
            }
         }
      }
      activity.cachedMessages.clear();
      activity.uiHandler.sendEmptyMessage(7);
      if (hasCommentMessage) {
         if (hasModuleMessage) {
            EventBus.getDefault().post(new LifeEvent(LifeEvent.COMMENT_AND_PERSONAL));
         } else {
            EventBus.getDefault().post(new LifeEvent(LifeEvent.COMMENT));
         }
      } else if (hasModuleMessage) {
         EventBus.getDefault().post(new LifeEvent(LifeEvent.PERSONAL));
      }
   }
}
