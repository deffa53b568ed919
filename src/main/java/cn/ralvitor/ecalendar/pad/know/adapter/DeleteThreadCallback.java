package cn.ralvitor.ecalendar.pad.know.adapter;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.know.net.CommentNetUnit;
import cn.ralvitor.padcalendar.R;

/**
 * Only status 1000 counts as deleted. The row is then removed by the handler using the comment id in
 * obj.
 */
class DeleteThreadCallback implements CommentNetUnit.CommentStatusListener {
    final CommentAdapter parent;
    
    final long id;

    DeleteThreadCallback(CommentAdapter parent, long id) {
        this.parent = parent;
        this.id = id;
    }

    @Override
    public void onStatus(int status) {
        Message m = parent.handler.obtainMessage();
        // Any other status only shows a failure toast, and the list stays unchanged.
        if (status == 1000) {
            m.what = parent.deleteSuccessWhat;
            m.obj = id;
            parent.handler.sendMessage(m);
        } else {
            m.what = parent.toastWhat;
            m.obj = parent.activity.getString(R.string.delete_my_thread_failed);
            parent.handler.sendMessage(m);
        }
    }
}
