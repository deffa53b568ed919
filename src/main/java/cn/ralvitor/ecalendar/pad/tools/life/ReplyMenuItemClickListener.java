package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.widget.AdapterView;

class ReplyMenuItemClickListener implements AdapterView.OnItemClickListener {
	final ReplyLongClickListener holder;

	ReplyMenuItemClickListener(ReplyLongClickListener _item) {
		holder = _item;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Row 0 praises (type 0); row 1 reports (type 1) or, for an own comment, deletes (type 2).
		int type = index == 0 ? 0 : (holder.comment.is_my_commont == 1 ? 2 : 1);
		holder.host.handleReplyAction(type, holder.position);
	}
}
