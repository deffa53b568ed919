/*
 * Opens the image viewer at the tapped index with the pictures of owner.comment. The comment is
 * read at click time, so the viewer follows whichever comment the holder shows when tapped. The
 * grid's own list is not used, and failures are printed and dropped.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;

import java.util.ArrayList;

class PicViewerListener implements ImageGridView.OnImageItemClickListener {
   final CommentItemHolder owner;

   PicViewerListener(CommentItemHolder owner) {
      this.owner = owner;
   }

   @Override
   public void onItemClick(ArrayList<String> arrayList, int position, int viewWidth, View clickView) {
      try {
         Intent intent = new Intent(owner.activity, ImageViewer.class);
         intent.putExtra("pic_paths", owner.comment.picList.toArray(new String[owner.comment.picList.size()]));
         intent.putExtra("position", position);
         owner.activity.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
