/*
 * Redraws the activity's like section on the handler's thread if an article is loaded, printing
 * and swallowing any error.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class RefreshTask implements Runnable {
   final PraiseThread thread;

   RefreshTask(PraiseThread praiseThread) {
      this.thread = praiseThread;
   }

   @Override
   public void run() {
      if (this.thread.activity.article != null) {
         try {
            this.thread.activity.updateZanSection();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}
