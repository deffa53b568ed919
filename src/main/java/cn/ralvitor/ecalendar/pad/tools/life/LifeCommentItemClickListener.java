/*
 * Opens the reply composer when a comment row in the life details list is tapped. The list
 * position becomes an index into the activity's comments, and the composer is started for a
 * result. Users who are not logged in are sent to the login screen instead.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.padcalendar.R;

class LifeCommentItemClickListener implements AdapterView.OnItemClickListener {

   private final LifeDetailsActivity activity;

   LifeCommentItemClickListener(LifeDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // List positions count header rows too, so headers are subtracted first; with 1 header,
      // position 3 maps to comment 2.
      int index = position - this.activity.listView.getHeaderViewsCount();
      // Taps on headers, footers or positions beyond the loaded comments give an index out of
      // range and are ignored.
      if(index >= 0 && index < this.activity.comments.size()) {
         if(AccountUtil.isLoggedIn(this.activity.appContext)) {
            CommentBean bean = this.activity.comments.get(index);
            Intent intent = new Intent(this.activity.getApplicationContext(), LifePublishActivity.class);
            intent.putExtra("Show_Fishpool", this.activity.isExternalUrl());
            intent.putExtra("flag", 3);
            intent.putExtra("post_id", this.activity.threadId);
            // The reply target and the base comment are both set to the tapped comment's id,
            // turned into a string by concatenation.
            intent.putExtra("reply_to_comment_id", bean.id + "");
            intent.putExtra("reply_to_nick", bean.user_nick);
            intent.putExtra("base_comment_id", bean.id + "");
            // Share and ad extras are added only for external-URL articles that have a non-empty
            // share link.
            if(this.activity.isExternalUrl() && !TextUtils.isEmpty(this.activity.article.shareLink)) {
               intent.putExtra("share_link", this.activity.article.shareLink);
               intent.putExtra("major_tag_id", this.activity.headlineCategoryId);
               intent.putExtra("ad_item_id", this.activity.adItemId);
               if(!TextUtils.isEmpty(this.activity.userKey)) {
                  intent.putExtra("userKey", this.activity.userKey);
               }
            }

            // The composer's result returns to the activity under request code 1000.
            this.activity.startActivityForResult(intent, 1000);
         } else {
            // Without a login, the composer is not opened; the login screen gets the "please
            // login" string as its prompt.
            LoginTransActivity.launch(this.activity, this.activity.getResources().getString(R.string.please_login));
         }

      }
   }
}
