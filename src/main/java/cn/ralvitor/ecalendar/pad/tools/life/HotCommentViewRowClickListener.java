/*
 * Handles clicks on the like control and the "more" button of a hot comment row. The row index
 * travels in each view's tag. Liking is delegated to the host view, and "more" opens a shared
 * comment menu at that row.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.padcalendar.R;

class HotCommentViewRowClickListener implements View.OnClickListener {
   final HotCommentView host;

   HotCommentViewRowClickListener(HotCommentView host) {
      this.host = host;
   }

   @Override
   public void onClick(View v) {
      try {
         switch(v.getId()) {
         case R.id.ll_zan:
            // The tag must hold a numeric string; a missing or non-numeric tag throws, and the
            // catch below only logs it.
            int e = Integer.valueOf(v.getTag().toString()).intValue();
            this.host.likeComment(e);
            break;
         case R.id.imageView_more:
            int index = Integer.valueOf(v.getTag().toString()).intValue();
            // The menu is created on first use and then kept on the host, so later rows reuse the
            // same instance.
            if(this.host.commentMenu == null) {
               this.host.commentMenu = new CommentMenu(this.host.activity, new CommentItemClickListener(this));
            }

            // The second menu item is shown only when the comment's is_my_commont flag equals 1.
            this.host.commentMenu.setSecondItemVisible(this.host.comments.get(index).is_my_commont == 1);
            this.host.commentMenu.showAt(v, index);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }
}
