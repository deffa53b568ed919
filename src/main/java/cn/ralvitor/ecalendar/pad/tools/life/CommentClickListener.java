/*
 * Handles taps in a CommentAdapter row: the like area likes that comment, and the more icon opens
 * a shared CommentMenu.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.padcalendar.R;

class CommentClickListener implements View.OnClickListener{

	final CommentAdapter owner;

	CommentClickListener(CommentAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.ll_zan:
					// The tag must hold the row index as text; a missing or non-numeric tag throws
					// and is swallowed by the catch below.
					int location = Integer.valueOf(v.getTag().toString());
					owner.likeComment(location);
					break;
				case R.id.imageView_more:
					int locationmore = Integer.valueOf(v.getTag().toString());
					// The menu is created once and reused for every row.
					if (owner.commentMenu == null) {
						owner.commentMenu = new CommentMenu(owner.context, new CommentMenuListener(this));
					}
					// The second item shows only for the user's own comments.
					owner.commentMenu.setSecondItemVisible(owner.list.get(locationmore).is_my_commont == 1);
					owner.commentMenu.showAt(v, locationmore);
					break;

				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
