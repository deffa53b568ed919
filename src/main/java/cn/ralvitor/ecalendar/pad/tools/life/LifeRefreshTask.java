/*
 * Stops the list fragment's pull-to-refresh animation if it is still running, then posts a
 * RefreshVideoEvent in every case.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bus.event.RefreshVideoEvent;

import de.greenrobot.event.EventBus;

class LifeRefreshTask implements Runnable {

   private final LifeListFragment host;

   LifeRefreshTask(LifeListFragment host) {
      this.host = host;
   }

   @Override
   public void run() {
      if(this.host.refreshView.isRefreshing()) {
         this.host.refreshView.stopRefresh();
      }

      EventBus.getDefault().post(new RefreshVideoEvent());
   }
}
