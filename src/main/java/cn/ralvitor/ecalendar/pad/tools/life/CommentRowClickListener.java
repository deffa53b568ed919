/*
 * Routes taps in a comment row by view id: the more icon binds the activity's operation dialog to
 * the tagged comment and the thread id, and the praise area praises that row's position.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

class CommentRowClickListener implements View.OnClickListener {
	final LifeDetailsActivity activity;

	CommentRowClickListener(LifeDetailsActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		try{
			final int id = v.getId();
			switch (id) {
			case R.id.imageView_more:
				// The tag must parse as an integer row index; otherwise the exception is caught
				// below and only printed.
				int i = Integer.valueOf(v.getTag().toString()).intValue();
				activity.commentOperateDialog.bind((CommentBean) activity.comments.get(i), i,
						Long.parseLong(activity.threadId));
				if (!activity.isFinishing()) {
					activity.commentOperateDialog.show();
				}
				break;
			case R.id.ll_zan:
				int position = Integer.valueOf(v.getTag().toString()).intValue();
				activity.praiseComment(position, false);
				break;

			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
