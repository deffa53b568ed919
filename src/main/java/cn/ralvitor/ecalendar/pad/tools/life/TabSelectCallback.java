package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.TabSelectPopup;

class TabSelectCallback implements TabSelectPopup.OnTabChangedListener {
	final CommentLongClickListener2 holder;

	TabSelectCallback(CommentLongClickListener2 _item) {
		holder = _item;
	}

	@Override
	public void onTabChanged(final int secondTag) {
		// Passes the chosen second tag together with the position captured by the long-click
		// listener.
		holder.host.handleReplyAction(secondTag, holder.position);
	}
}
