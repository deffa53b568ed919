/*
 * Handles the two entries of a group's context menu. Entry 0 opens NoteAddGroupActivity to rename
 * the group. Entry 1 deletes the group only when it holds no notes, and otherwise shows a notice
 * dialog. Deletion either removes the row directly or stores a changed row and starts a sync, then
 * drops the group from the owner's list and posts a CategoryEvent for EventBus subscribers.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.tools.record.CategoryEvent;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

	final GroupMenuClickListener outer;
	final NoteGroup group;

	GroupItemClickListener(GroupMenuClickListener outer, NoteGroup group) {
		this.outer = outer;
		this.group = group;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) { // 1、重命名
			if (group != null) {
				int groupId = group.id;
				// The editor gets the group id as "noteGroupId" and is started with request code
				// 2000, so its result returns to the host activity.
				Intent intent = new Intent(outer.host.activity, NoteAddGroupActivity.class);
				intent.putExtra("noteGroupId", groupId);
				outer.host.activity.startActivityForResult(intent, 2000);
			}
		} else if (position == 1) { // 2、删除
			CalendarDbManager dbManager = CalendarDbManager.getInstance(ApplicationManager.appContext);
			// Any non-zero count blocks deletion and leads to the notice dialog instead.
			int itemsOfGroup = dbManager.countNotesInGroup(group.id, false, "");
			if (itemsOfGroup == 0) {
				// syncState and flag are set before the branch so that updateNoteGroup below
				// stores these values.
				group.syncState = (0);
				group.flag = 7;
				// A group without an sid is deleted from the database outright. A group with an
				// sid is updated and a sync is started, but only when its noteCount is 0.
				if (TextUtils.isEmpty(group.sid)) {
					dbManager.deleteNoteGroup(group.id);
				} else {
					if (group.noteCount == 0) {
						dbManager.updateNoteGroup(group);
						SynService.startSync(outer.host.activity);
					}
				}

				// Removing the group from the owner's in-memory list and refreshing updates the
				// screen without reloading from the database.
				outer.host.owner.groups.remove(group);
				outer.host.owner.refreshGroupList();

				// The event carries the group's id and name with type 2 to any EventBus
				// subscriber.
				EventBus.getDefault().post(new CategoryEvent(group.id, 2, group.name));
			} else {
				// The notice dialog is built once and cached on the owner, so later blocked
				// deletes just show it again.
				if (outer.host.owner.cannotDeleteDialog == null) {
					outer.host.owner.cannotDeleteDialog = new ConfirmDialog(outer.host.owner);
					outer.host.owner.cannotDeleteDialog.setTitle(R.string.notice);
					outer.host.owner.cannotDeleteDialog
                            .setMessageText(outer.host.owner.getResources().getString(
                                    R.string.cannotDelGroup));
					outer.host.owner.cannotDeleteDialog.setPositiveButton(R.string.btn_ok, null);
				}
				outer.host.owner.cannotDeleteDialog.show();
			}
		}
	}
}
