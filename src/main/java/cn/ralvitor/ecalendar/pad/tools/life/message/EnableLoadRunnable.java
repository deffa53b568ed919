/*
 * Sets loadEnabled on the chat activity when run, which ChatScrollListener needs before it loads
 * older pages.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

class EnableLoadRunnable implements Runnable {
   final ChatHistoryCallback owner;

   EnableLoadRunnable(ChatHistoryCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      owner.activity.loadEnabled = true;
   }
}
