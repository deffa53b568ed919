/*
 * Starts a reply to one entry in the reply list of LifeCommentDetailsActivity. A logged-out user
 * is sent to the login screen instead. Otherwise the tapped row is mapped to an entry of
 * comment.subList, and LifePublishActivity is started for a result with the ids needed to reply to
 * it.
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

class ReplyItemClickListener implements AdapterView.OnItemClickListener {

    final LifeCommentDetailsActivity activity;

    ReplyItemClickListener(LifeCommentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AccountUtil.isLoggedIn(activity.context)) {
            LoginTransActivity.launch(activity.context,
                    activity.getResources().getString(R.string.please_login));
            return;
        } else {
            CommentBean bean;
            // List positions include header rows, so with one header a tap at position 3 gives
            // index 2; taps on headers or past the end fall outside subList and do nothing.
            int index = position - activity.replyListView.getHeaderViewsCount();
            if (index >= 0 && index < activity.comment.subList
                    .size()) {
                bean = activity.comment.subList.get(index);
            } else {
                return;
            }
            Intent intent = new Intent(activity.context,
                    LifePublishActivity.class);
            intent.putExtra("Show_Fishpool", activity.showFishpool);
            // share_link and userKey are passed only when showFishpool is set, and each only when
            // its value is non-empty.
            if(activity.showFishpool){
                if(!TextUtils.isEmpty(activity.shareLink)){
                    intent.putExtra("share_link",activity.shareLink);
                }
                if(!TextUtils.isEmpty(activity.passInUserKey)){
                    intent.putExtra("userKey",activity.passInUserKey);
                }
            }
            intent.putExtra("flag",
                    3);
            // Ids are passed as strings; reply_to_comment_id names the tapped reply and
            // base_comment_id the comment that holds it.
            intent.putExtra("post_id", activity.comment.post_id + "");
            intent.putExtra("reply_to_comment_id", bean.id + "");
            intent.putExtra("reply_to_nick", bean.user_nick);
            intent.putExtra("base_comment_id", activity.comment.id + "");
            // The result returns under request code 1001.
            activity.startActivityForResult(intent,
                    1001);
        }
    }
}
