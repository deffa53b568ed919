/*
 * Forwards a text from CommentManager to LifeDetailsActivity's handler as message 6, with the text
 * in obj.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

class ErrorCallback implements CommentManager.StringCallback {
    final LifeDetailsActivity activity;

    ErrorCallback(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String text) {
        Message message = this.activity.handler.obtainMessage();
        message.what = 6;
        message.obj = text;
        this.activity.handler.sendMessage(message);
    }
}
