/*
 * Sends one reply on a background thread and turns the server's answer into handler messages for
 * the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a reply from the second message page: 6 on success (then 11 with the task credits, if
 * any), 3001 with the server status (0 for an unreadable answer), 3002 for no answer.
 */
class SendReplyTask extends Thread {
    final LifeMessageSecondActivity activity;
    final String content;
    final String tid;
    final String uid;
    final String replyUserId;

    SendReplyTask(LifeMessageSecondActivity activity, String content, String tid, String uid, String replyUserId) {
        this.activity = activity;
        this.content = content;
        this.tid = tid;
        this.uid = uid;
        this.replyUserId = replyUserId;
    }

    @Override
    public void run() {
        try {
            // Set before the blocking call; run itself never sets it back.
            activity.replying = true;
            String result = LifeCommentApi.getInstance().publishComment(activity.context, content, tid, uid, replyUserId);
            // An empty or null answer counts as no answer, 3002, and nothing is parsed.
            if (TextUtils.isEmpty(result)) {
                activity.handler.sendEmptyMessage(3002);
                return;
            }
            JSONObject response = new JSONObject(result);
            // A missing status reads as 0 through optInt and so falls to 3001.
            if (response.optInt("status") == 1000) {
                activity.handler.sendEmptyMessage(6);
                JSONObject data = response.optJSONObject("data");
                if (data != null && data.optInt("credits") > 0) {
                    // Success, 6, is queued before this, so the handler sees it first. The credits
                    // travel in both arg1 and arg2, and the task name travels as obj.
                    activity.handler.obtainMessage(11, data.optInt("credits"), data.optInt("credits"),
                            data.optString("task_name")).sendToTarget();
                }
            } else {
                // This overload puts the status into obj as an Integer, not into arg1.
                activity.handler.obtainMessage(3001, response.optInt("status")).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.handler.obtainMessage(3001, 0).sendToTarget();
        }
    }
}
