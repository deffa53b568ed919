/*
 * Files a report on the activity's article through LifeCommentApi on its own thread. It always
 * answers with message 6, whose obj is a text chosen from the response status.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

class ReportThread extends Thread {
    final LifeDetailsActivity activity;

    ReportThread(LifeDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        int status;
        try {
            LifeCommentApi api = LifeCommentApi.getInstance();
            StringBuilder builder = new StringBuilder();
            builder.append("");
            builder.append(this.activity.article.id);
            // The id is sent as a string, and 6 is passed as given.
            String result = api.reportPost(this.activity.appContext, builder.toString(), 6);
            if (!TextUtils.isEmpty(result)) {
                status = (new JSONObject(result)).optInt("status", 0);
            } else {
                // An empty result or any exception becomes status 0, which falls into the generic
                // failure text.
                status = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 0;
        }

        Message message = this.activity.handler.obtainMessage();
        message.what = 6;
        String text;
        // 1000: reported, 1005: already reported, 4010: thread already deleted
        if (status == 1000) {
            text = this.activity.appContext.getString(R.string.jubao_success);
        } else if (status == 1005) {
            text = this.activity.appContext.getString(R.string.jubao_exist);
        } else if (status != 4010) {
            text = this.activity.appContext.getString(R.string.jubao_failed);
        } else {
            text = this.activity.appContext.getString(R.string.jubao_thread_delete);
        }

        message.obj = text;
        this.activity.handler.sendMessage(message);
    }
}
