/*
 * Asks LifeCommentApi, on its own thread, to delete the activity's article, then reports to the
 * activity's handler. Success sends message 7; failure sends message 6 with a failure text in obj,
 * the same shape ErrorCallback and ReportThread use.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

class DeleteThreadTask extends Thread {
    final LifeDetailsActivity activity;

    DeleteThreadTask(LifeDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        int deleted = 0;

        try {
            LifeCommentApi api = LifeCommentApi.getInstance();
            StringBuilder builder = new StringBuilder();
            builder.append("");
            builder.append(this.activity.article.id);
            // The id is sent as a string, and the flag is true only when postType is 1.
            String result = api.deletePost(this.activity.appContext, builder.toString(), this.activity.article.postType == 1);
            if (!TextUtils.isEmpty(result)) {
                // Only status 1000 counts as deleted. An empty result, any other status or an
                // exception leaves deleted at 0.
                if ((new JSONObject(result)).optInt("status", 0) == 1000) {
                    deleted = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message message = this.activity.handler.obtainMessage();
        if (deleted != 0) {
            message.what = 7;
        } else {
            message.what = 6;
            String text = this.activity.appContext.getString(R.string.delete_my_thread_failed);
            message.obj = text;
        }

        this.activity.handler.sendMessage(message);
    }
}
