/*
 * Sets the fragment's adPoint visibility after an image load: success shows it only when the
 * captured visible flag is true, and failure hides it.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;

import cn.ralvitor.eloader.image.ETNetCustomView;

class ImageVisibilityListener implements ETNetCustomView.ImageLoadListener {
   final boolean visible;

   final ECalendarFragment owner;

   ImageVisibilityListener(ECalendarFragment fragment, boolean visible) {
      owner = fragment;
      this.visible = visible;
   }

   @Override
   public void onLoadSuccess(ETNetCustomView imageView) {
      owner.adPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   @Override
   public void onLoadFailed(ETNetCustomView imageView, String url) {
      // The failure path tolerates a null adPoint by skipping the call.
      if (null != owner.adPoint) {
         owner.adPoint.setVisibility(View.GONE);
      }
   }
}
