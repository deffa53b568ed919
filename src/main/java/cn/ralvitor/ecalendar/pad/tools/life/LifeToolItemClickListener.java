/*
 * Opens the ad target for one tool entry on click by handing the captured bean to the clicked
 * view. The listener works only on ETADLayout views; any other view throws ClassCastException.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;

class LifeToolItemClickListener implements View.OnClickListener {
   final LifeToolsCard owner;
   final AdDexBean item;

   LifeToolItemClickListener(LifeToolsCard owner, AdDexBean item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      ((ETADLayout)view).jumpToAd(item);
   }
}
