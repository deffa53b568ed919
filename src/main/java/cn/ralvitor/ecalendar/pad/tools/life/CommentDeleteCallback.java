package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

class CommentDeleteCallback implements CommentManager.BooleanCallback {
    final LifeCommentDetailsActivity activity;
    final int position;
    final CommentBean reply;

    CommentDeleteCallback(LifeCommentDetailsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
        this.reply = position == -1 ? null : activity.comment.subList.get(position);
    }

    @Override
    public void onResult(boolean success) {
        Message message = activity.handler.obtainMessage();
        if (success) {
            // Message 100 tells the activity's handler which row to remove, passing its position
            // in arg1 and the reply in obj, which it removes, as earlier deletes shift positions.
            message.what = 100;
            message.arg1 = position;
            message.obj = reply;
            activity.handler.sendMessage(message);
        } else {
            // On failure the toast is shown directly and nothing is sent to the handler.
            LifeCommentDetailsActivity.requestToast(activity, activity.context.getString(R.string.delete_my_thread_failed));
        }
    }
}
