/*
 * Publishes a comment on a background thread and reports the result to the activity's uiHandler:
 * message 6 on status 1000, followed by message 11 when the response grants credits. All UI work
 * is left to the handler.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentApi;

import org.json.JSONException;
import org.json.JSONObject;

class TaskCreditThread extends Thread {
    final LifeMessageActivity activity;
    final String taskKey;
    final String taskValue;
    final String taskExtra;
    final String taskSign;

    TaskCreditThread(LifeMessageActivity activity, String taskKey, String taskValue, String taskExtra, String taskSign) {
        this.activity = activity;
        this.taskKey = taskKey;
        this.taskValue = taskValue;
        this.taskExtra = taskExtra;
        this.taskSign = taskSign;
    }

    @Override
    public void run() {
        try {
            activity.replying = true;
            String tempResult = LifeCommentApi.getInstance().publishComment(activity.context, taskKey, taskValue, taskExtra, taskSign);
            if (!TextUtils.isEmpty(tempResult)) {
                JSONObject response = new JSONObject(tempResult);
                // A response without a status field reads as 0 and takes the failure branch.
                if (response.optInt("status") == 1000) {
                    activity.uiHandler.sendEmptyMessage(6);
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        String taskName = data.optString("task_name");
                        // optInt yields 0 for a missing field, so no credits message is sent then.
                        // For example, credits 5 with task_name "x" sends 11 with arg1 and arg2
                        // both 5 and "x" as the object.
                        int credits = data.optInt("credits");
                        if (credits > 0) {
                            activity.uiHandler.obtainMessage(11, credits, credits, taskName)
                                    .sendToTarget();
                        }
                    }
                } else {
                    // Any other status is sent as code 3001 with the status as the message object,
                    // which the handler reads. An empty body sends 3002, and unparseable JSON sends
                    // 3001 with no object.
                    activity.uiHandler.obtainMessage(3001,
                            response.optInt("status")).sendToTarget();
                }
            } else {
                activity.uiHandler.sendEmptyMessage(3002);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(3001);
        }
    }
}
