/*
 * Runs the like or unlike of the article shown by LifeDetailsActivity on a background thread,
 * reading and writing the activity's article counters and its isPraising flag. UI work goes
 * through the activity's handler, and the outcome is sent there as messages 5 and 6.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

/**
 * Toggles the like on the article locally first, sends it to the server, and rolls the local change
 * back if the request fails.
 */
class PraiseThread extends Thread {
   final LifeDetailsActivity activity;

   PraiseThread(LifeDetailsActivity lifeDetailsActivity) {
      this.activity = lifeDetailsActivity;
   }

   @Override
   public void run() {
      // A toggle already in flight makes this run return at once; the flag is cleared at the end
      // of run.
      if (!this.activity.isPraising) {
         this.activity.isPraising = true;
         // True means this is a like, because the article is not liked yet.
         boolean selected = this.activity.article.isLiked == 0;
         // Keeps the dislike state from before the change so a failed like can restore it.
         int dislike = this.activity.article.likeState;
         if (selected) {
            this.activity.article.isLiked = 1;
            ++this.activity.article.likeCount;
            // Liking clears a dislike: isLiked 0, likeCount 10, likeState 1, dislikeCount 3
            // becomes 1, 11, 0, 2, and a failure restores 0, 10, 1, 3.
            if (this.activity.article.likeState == 1) {
               this.activity.article.likeState = 0;
               --this.activity.article.dislikeCount;
            }
         } else {
            this.activity.article.isLiked = 0;
            --this.activity.article.likeCount;
         }

         // The optimistic counts are drawn on the handler's thread before the request is made.
         this.activity.handler.post(new RefreshTask(this));
         boolean success = false;

         try {
            // The blocking request runs here, off the handler's thread; selected tells the server
            // like or unlike.
            String str = LifeCommentApi.getInstance().setPostLike(this.activity.appContext, "" + this.activity.article.id, this.activity.userKey, selected, this.activity.adItemId, true);
            if (!TextUtils.isEmpty(str)) {
               JSONObject json = new JSONObject(str);
               // Only a status of 1000 counts as success; a missing status reads as 0 and is a
               // failure, as is an empty reply or any exception.
               if (json.optInt("status", 0) == 1000) {
                  success = true;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (success) {
            this.activity.handler.sendEmptyMessage(5);
         } else {
            Message msg;
            if (selected) {
               msg = this.activity.handler.obtainMessage();
               // Message 6 carries the failure text in obj.
               msg.what = 6;
               msg.obj = this.activity.appContext.getString(R.string.praise_failed);
               this.activity.handler.sendMessage(msg);
               this.activity.article.isLiked = 0;
               --this.activity.article.likeCount;
               if (dislike == 1) {
                  this.activity.article.likeState = 1;
                  ++this.activity.article.dislikeCount;
               }
            } else {
               msg = this.activity.handler.obtainMessage();
               msg.what = 6;
               msg.obj = this.activity.appContext.getString(R.string.unpraise_failed);
               this.activity.handler.sendMessage(msg);
               this.activity.article.isLiked = 1;
               ++this.activity.article.likeCount;
            }

            // Message 5 is sent after the counts are rolled back, on success and failure alike.
            this.activity.handler.sendEmptyMessage(5);
         }

         this.activity.isPraising = false;
      }
   }
}
