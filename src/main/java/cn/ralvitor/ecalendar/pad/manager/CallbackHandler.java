/*
 * Hands a message's obj, cast to String, to the result callback together with the fixed tag, and
 * does nothing when the callback is null.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    final DownloadTasks.StringResultCallback callback;
    final String tag;

    CallbackHandler(DownloadTasks.StringResultCallback callback, String tag) { this.callback = callback; this.tag = tag; }

    @Override public void handleMessage(Message msg) { if (callback != null) callback.onResult((String)msg.obj, tag); }
}
