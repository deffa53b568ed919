/*
 * Handles comment callbacks from HotCommentView by editing the activity's comments list in place,
 * matched by comment id, and then messaging the activity handler so the list refreshes. Removing a
 * top-level comment sends what 8 with the removed position in arg1 and lowers the article's
 * comment count; praise toggles and sub-comment removals send empty message 10.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

class CommentActionListener implements HotCommentView.OnCommentActionListener {
	final LifeDetailsActivity.MessageHandler host;

	CommentActionListener(LifeDetailsActivity.MessageHandler host) {
		this.host = host;
	}
	@Override
	public void onCommentClick(int index) {
		// The index argument is compared with comment ids, not used as a list position; pos stays
		// -1 when nothing matches, and then nothing changes.
		int pos = -1;
		for (int i = 0; i < host.activity.comments.size(); i++) {
			CommentBean c = host.activity.comments.get(i);
			if (c.id == index) {
				pos = i;
				break;
			}
		}
		if (pos > -1) {
			host.activity.comments.remove(pos);
			Message msg = host.activity.handler.obtainMessage();
			msg.what = 8;
			msg.arg1 = pos;
			host.activity.article.commentCount--;
			msg.sendToTarget();
		}
	}

	@Override
	public void onCommentToggle(int index, boolean up) {
		if (host.activity.comments != null && host.activity.comments.size() > 0) {
			for (int i = 0; i < host.activity.comments.size(); i++) {
				CommentBean c = host.activity.comments.get(i);
				if (c.id == index) {
					if (up) {
						c.has_praised = 1;
						c.praise_num++;
					} else {
						c.has_praised = 0;
						c.praise_num--;
					}
					host.activity.handler.sendEmptyMessage(10);
					break;
				}
			}
		}
	}

	@Override
	public void onCommentAction(int parentId, int index) {
		if (host.activity.comments != null && host.activity.comments.size() > 0) {
			for (int i = 0; i < host.activity.comments.size(); i++) {
				CommentBean c = host.activity.comments.get(i);
				if (c.id == parentId) {
					for (int k = 0; k < c.subList.size(); k++) {
						if (c.subList.get(k).id == index) {
							c.subList.remove(k);
							host.activity.handler.sendEmptyMessage(10);
							return;
						}
					}
				}
			}
		}
	}
}
