/*
 * Applies the result of a praise or unpraise request to the activity's current comment. On success
 * it sets has_praised to 1 or 0, moves praise_num up or down by one, and sends message 101 to the
 * activity's handler; on failure it only shows a toast.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.padcalendar.R;

/* package */class LifeCommentPraiseCallback implements CommentManager.PraiseCallback {
	final LifeCommentDetailsActivity activity;

	/* package */LifeCommentPraiseCallback(LifeCommentDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPraised(boolean success, boolean praise) {
		if (success) {
			if (praise) {
				activity.comment.has_praised = 1;
				++activity.comment.praise_num;
			} else {
				activity.comment.has_praised = 0;
				--activity.comment.praise_num;
			}
			activity.handler.sendEmptyMessage(101);
		} else {
			LifeCommentDetailsActivity.requestToast(activity, praise ? activity.context.getString(R.string.praise_failed) : activity.context
					.getString(R.string.unpraise_failed));
		}

	}

}
