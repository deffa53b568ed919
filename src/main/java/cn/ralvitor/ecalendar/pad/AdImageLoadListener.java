/*
 * Handles the result of loading an ad image for one AdBean. On success the item and the fragment's
 * vipAdPoint view go to setAdVisibility. On failure vipAdLayout is hidden.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.eloader.image.ETNetCustomView;

class AdImageLoadListener implements ETNetCustomView.ImageLoadListener {
   final AdBean item;

   final ECalendarFragment owner;

   AdImageLoadListener(ECalendarFragment fragment, AdBean item) {
      owner = fragment;
      this.item = item;
   }

   @Override
   public void onLoadSuccess(ETNetCustomView imageView) {
      owner.setAdVisibility(item, owner.vipAdPoint);
   }

   @Override
   public void onLoadFailed(ETNetCustomView imageView, String url) {
      // GONE, unlike INVISIBLE, also frees the layout's space.
      owner.vipAdLayout.setVisibility(View.GONE);
   }
}
