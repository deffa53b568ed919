/*
 * Receives the delete outcome on the main thread and shows a success or a failure toast; on
 * success it also tells the adapter's listener which position was deleted.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class DeleteCommentSubscriber extends rx.Subscriber<Boolean> {
    final CommentAdapter adapter;
    final int position;

    DeleteCommentSubscriber(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Boolean aBoolean) {
        // onDeleted is called only for a true result, and it is skipped when no listener has been
        // set; a false result only shows the failure toast.
        if (aBoolean.booleanValue()) {
            ViewUtils.showToast(ApplicationManager.appContext, R.string.delete_my_thread_success);
            if (adapter.listener != null)
                adapter.listener.onDeleted(position);
        } else
            ViewUtils.showToast(ApplicationManager.appContext, R.string.delete_my_thread_failed);
    }

    @Override
    public void onError(Throwable e) {

    }
}
