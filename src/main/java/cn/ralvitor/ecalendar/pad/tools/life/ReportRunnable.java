/*
 * Runnable that sends a comment report and turns the reply into a message for the callback. The
 * request is sent from run, so the caller decides which thread runs it. The callback always
 * receives a string, and when the callback is null the result is dropped.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

class ReportRunnable implements Runnable {
    final CommentManager helper;
    final Context context;
    final String text;
    final CommentManager.StringCallback callback;

    ReportRunnable(CommentManager helper, Context context, String text, CommentManager.StringCallback callback) {
        this.helper = helper;
        this.context = context;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = null;
        int status = 0;
        // Starts as the failure message, so an exception, an empty reply or an unknown status all
        // end with this text.
        String reportStr = context.getString(R.string.jubao_failed);
        try {
            result = LifeCommentApi.getInstance().reportComment(context, text, 6);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing status field reads as 0, which falls to the default case.
                status = jsonObject.optInt("status", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each of the three listed status codes picks its own string resource; every other code
        // keeps the failure text.
        switch (status) {
            case 1000:
                reportStr = context.getString(R.string.jubao_success);
                break;
            case 1005:
                reportStr = context.getString(R.string.jubao_exist);
                break;
            case 4010:
                reportStr = context.getString(R.string.jubao_thread_delete);
                break;
            default:
                break;
        }

        // The callback is called on the thread that ran the runnable.
        if (callback != null) {
            callback.onComplete(reportStr);
        }
    }
}
