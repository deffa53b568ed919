/*
 * Shows each message returned by a comment operation as a toast through the comment row holder.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class ToastCallback implements CommentManager.StringCallback {

    private final CommentItemHolder host;

    ToastCallback(CommentItemHolder host) {
        this.host = host;
    }

    @Override
    public void onComplete(String msg) {
        host.showToast(msg);
    }
}
