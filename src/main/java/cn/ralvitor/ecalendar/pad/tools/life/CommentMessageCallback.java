/*
 * Shows each string that CommentManager reports as a toast on the comment details activity.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class CommentMessageCallback implements CommentManager.StringCallback {
    final LifeCommentDetailsActivity activity;

    CommentMessageCallback(LifeCommentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String message) {
        LifeCommentDetailsActivity.requestToast(activity, message);
    }
}
