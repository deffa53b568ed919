/*
 * Deletes one of the user's posts on a background thread and reports the outcome to the owning
 * activity's uiHandler. A JSON reply with status 1000 yields message 7 carrying the post id in
 * arg1. Any other outcome yields message 5 carrying a failure text.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentApi;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

class DeleteThreadTask extends Thread {
    final FeedBackListActivity activity;
    final int threadId;

    DeleteThreadTask(FeedBackListActivity this$0, int i) {
        this.activity = this$0;
        this.threadId = i;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Stays -1 when the reply is empty or the call or JSON parse throws, so those cases take
        // the failure branch; a reply without "status" reads as 0.
        int status = -1;
        try {
            String json = LifeCommentApi.getInstance().deletePost(this.activity.context, this.threadId + "", true);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jObj = new JSONObject(json);
                status = jObj.optInt("status", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = this.activity.uiHandler.obtainMessage();
        if (status == 1000) {
            msg.what = 7;
            msg.arg1 = this.threadId;
        } else {
            msg.what = 5;
            msg.obj = this.activity.context.getString(R.string.delete_my_thread_failed);
        }
        this.activity.uiHandler.sendMessage(msg);
    }
}
