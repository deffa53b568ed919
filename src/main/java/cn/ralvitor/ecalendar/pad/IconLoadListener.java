/*
 * Chooses which badge view represents an AdBean once its image loads. With an iconUrl,
 * toutiaoPointLayout is handed to setAdVisibility and toutiaoPoint is hidden; otherwise the
 * reverse happens. Load failures change nothing.
 */
package cn.ralvitor.ecalendar.pad;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.eloader.image.ETNetCustomView;

class IconLoadListener implements ETNetCustomView.ImageLoadListener {
   final AdBean item;

   final ECalendarFragment owner;

   IconLoadListener(ECalendarFragment fragment, AdBean item) {
      owner = fragment;
      this.item = item;
   }

   @Override
   public void onLoadSuccess(ETNetCustomView imageView) {
      // Exactly one of the two badge views is passed on, and the other is set GONE.
      if (!TextUtils.isEmpty(item.iconUrl)) {
         owner.setAdVisibility(item, owner.toutiaoPointLayout);
         owner.toutiaoPoint.setVisibility(View.GONE);
      } else {
         owner.setAdVisibility(item, owner.toutiaoPoint);
         owner.toutiaoPointLayout.setVisibility(View.GONE);
      }
   }

   @Override
   public void onLoadFailed(ETNetCustomView imageView, String url) {}
}
