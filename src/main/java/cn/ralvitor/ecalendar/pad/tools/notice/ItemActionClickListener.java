/*
 * Deletes one notice when its item action is clicked, working on the list fragment reached through
 * holder.owner.fragment. The notice is removed with removeNotice, its row is dropped from the
 * adapter and the list is redrawn. Removing the top row also refreshes the first notice and the
 * header. The sync hint visibility is then set from both section sizes and the signed-in user id.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

class ItemActionClickListener implements View.OnClickListener {
	private final NoticeItemMenuListener holder;

	ItemActionClickListener(NoticeItemMenuListener menuListener) {
		holder = menuListener;
	}

	@Override
	public void onClick(View v) {
		holder.owner.fragment.removeNotice(holder.noticeBean);
		holder.owner.fragment.adapter.removeItem(holder.position);
		holder.owner.fragment.adapter.notifyDataSetChanged();
		// Only deleting the row at position 0 changes what the first notice and header show.
		if (holder.position == 0) {
			holder.owner.fragment.refreshFirstNotice();
			holder.owner.fragment.refreshHeader();
		}
		// hint is shown only while there are notices and no user is signed in
		if ((holder.owner.fragment.secondSectionNotices.size() <= 0
				&& holder.owner.fragment.firstSectionNotices.size() <= 0)
				|| !TextUtils.isEmpty(SyncPrefs.getInstance(holder.owner.fragment.context).getUserId())) {
			holder.owner.fragment.syncHintView.setVisibility(View.GONE);
		}else{
			holder.owner.fragment.syncHintView.setVisibility(View.VISIBLE);
		}
	}
}
