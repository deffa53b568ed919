/*
 * Reacts to share results for a post details page: only success does anything, adding one to the
 * article's share count and, when adItemId is above zero, sending a share_success ad event with
 * the display mode, position and parameters.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;

class ShareCallback implements SharePopupDialog.ShareActionListener {
   final LifeDetailsActivity activity;

   ShareCallback(LifeDetailsActivity activity) {
      this.activity = activity;
   }

   public void onShareCancel() {
   }

   public void onShareStart() {
   }

   public void onShareFailed() {
   }

   public void onShareSuccess() {
      this.activity.article.shareCount = this.activity.article.shareCount + 1;
      if(this.activity.adItemId > 0L) {
         StatisticsUtil.sendAdEvent("share_success", this.activity.adItemId, this.activity.displayMode, 0, this.activity.position, "", this.activity.cmParam);
      }

   }
}
