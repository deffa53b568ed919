/*
 * Handles the stages of submitting a rating for CommentEditActivity. Progress shows the loading
 * view, and failure hides it and shows a network toast. Success hides it, thanks the user, posts a
 * CommentSyncEvent for knowItemId on the default EventBus and exits the activity. Start, partial
 * and retry do nothing.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.bus.event.CommentSyncEvent;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.padcalendar.R;

// 提交评价的请求回调
class CommentSubmitListener implements CallbackHolder.ExtendedCallback {

    final CommentEditActivity activity;

    CommentSubmitListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(Object requestData) {
        activity.loadingView.showLoading();
    }

    @Override
    public void onPartial(Object requestData) {
    }

    @Override
    public void onRetry(Object requestData) {
    }

    @Override
    public void onFail(Object requestData) {
        activity.loadingView.hide();
        Toast.makeText(activity, R.string.network_unstable, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object requestData) {
        activity.loadingView.hide();
        Toast.makeText(activity, "谢谢你的评价，我们会不断改进", Toast.LENGTH_SHORT).show();
        // The event carries knowItemId, so subscribers can tell which item's comments changed.
        de.greenrobot.event.EventBus.getDefault().post(new CommentSyncEvent(activity.knowItemId));
        activity.exitActivity();
    }
}
