/*
 * Reports that a task is complete, on a background thread: it calls LifeCommentApi.publishComment
 * with the task id, token, channel and an empty string, then posts the outcome to
 * LifeDetailsActivity's handler. The taskInProgress flag is checked and set under the activity's
 * monitor, so while one run holds the flag, others return at once. Both the success return and the
 * fallthrough after the try clear the flag again.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONObject;

class TaskCompleteThread extends Thread {
    final LifeDetailsActivity activity;
    final Context context;
    final String taskId;
    final String userToken;
    final String channel;

    TaskCompleteThread(LifeDetailsActivity activity, Context context, String taskId, String userToken, String channel) {
        this.activity = activity;
        this.context = context;
        this.taskId = taskId;
        this.userToken = userToken;
        this.channel = channel;
    }

    @Override
    public void run() {
        // Stays 0 when the response is empty or parsing throws before a status is read, and is
        // then posted as the failure code.
        int code = 0;
        try {
            synchronized (this.activity) {
                // The check and the set happen under one lock, so two threads cannot both get past
                // this point.
                if (this.activity.taskInProgress) {
                    return;
                }

                this.activity.taskInProgress = true;
            }


            String rsp = LifeCommentApi.getInstance().publishComment(this.context, this.taskId, this.userToken, this.channel, "");
            if (!TextUtils.isEmpty(rsp)) {
                JSONObject jo = new JSONObject(rsp);
                code = jo.optInt("status");
                // On 1000 the handler gets what 2 with arg1 1000, the article's completedTasks
                // goes up by one, and what 5 follows.
                if (code == 1000) {
                    Message msg = this.activity.handler.obtainMessage();
                    msg.what = 2;
                    msg.arg1 = 1000;
                    this.activity.handler.sendMessage(msg);
                    ++this.activity.article.completedTasks;
                    this.activity.handler.sendEmptyMessage(5);
                    this.activity.taskInProgress = false;
                    // 用户获得积分
                    JSONObject data = jo.optJSONObject("data");
                    if (data != null) {
                        String task_name = data.optString("task_name");
                        int credits = data.optInt("credits");
                        // A credits message (what 101) is sent only for a positive value, with
                        // credits in both arg1 and arg2 and the task name in obj.
                        if (credits > 0) {
                            this.activity.handler.obtainMessage(101, credits, credits, task_name).sendToTarget();
                        }
                    }
                    return;
                }
            } else {
                code = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failure path: arg1 holds the server's non-1000 status, or 0 if none was read.
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 2;
        msg.arg1 = code;
        this.activity.handler.sendMessage(msg);
        this.activity.taskInProgress = false;
    }
}
