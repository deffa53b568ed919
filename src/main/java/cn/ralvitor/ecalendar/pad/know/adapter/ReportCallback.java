/*
 * Turns a report request's status code into a toast message and posts it to the adapter's handler,
 * so the toast is shown on the handler's thread rather than in the callback.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.know.net.CommentNetUnit;
import cn.ralvitor.padcalendar.R;

class ReportCallback implements CommentNetUnit.CommentStatusListener {
    final CommentAdapter parent;

    ReportCallback(CommentAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onStatus(int status) {
        String msg;
        // Codes 1000 and 4010 both give the jubao_success text, and 1005 gives the jubao_exist
        // text. Any other code gives the failure text.
        switch (status) {
            case 1000:
                msg = parent.activity.getString(R.string.jubao_success);
                break;
            case 1005:
                msg = parent.activity.getString(R.string.jubao_exist);
                break;
            case 4010:
                msg = parent.activity.getString(R.string.jubao_success);
                break;
            default:
                msg = parent.activity.getString(R.string.jubao_failed);
                break;
        }
        Message m = parent.handler.obtainMessage();
        m.what = parent.toastWhat;
        m.obj = msg;
        parent.handler.sendMessage(m);
    }
}
