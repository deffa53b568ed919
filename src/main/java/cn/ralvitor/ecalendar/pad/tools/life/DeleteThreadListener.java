/*
 * Turns a delete result into handler messages for LifeDetailsActivity. Success sends message 8
 * with the stored position, lowers the comment count, sends message 5 and posts an EventBus event
 * for the thread. Failure sends message 6 with an error string.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bus.event.PostLikeEvent;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

class DeleteThreadListener implements CommentManager.BooleanCallback
{
	final LifeDetailsActivity activity;
	final int position;
	DeleteThreadListener(LifeDetailsActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}
	@Override
	public void onResult(boolean isSuccess)
	{
		Message msg = activity.handler.obtainMessage();
		if (isSuccess) {
			msg.what = 8;
			msg.arg1 = position;
			activity.handler.sendMessage(msg);
			// The count is lowered before message 5 is sent, so that message is queued only after
			// the article holds the new value.
			activity.article.commentCount--;
			activity.handler.sendEmptyMessage(5);
			PostLikeEvent event = new PostLikeEvent();
			event.action = 1;
			event.postId = activity.threadId;
			EventBus.getDefault().post(event);
		} else {
			msg.what = 6;
			msg.obj = activity.appContext
					.getString(R.string.delete_my_thread_failed);
			activity.handler.sendMessage(msg);
		}
	}
}
