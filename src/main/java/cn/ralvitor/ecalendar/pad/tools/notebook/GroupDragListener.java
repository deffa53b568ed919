/*
 * Drop handler for the drag-sort list. It moves the dragged group inside the activity's groups
 * list, marks the order as changed and redraws the list.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.view.dragsort.DragSortListView;

class GroupDragListener implements DragSortListView.DropListener {

	final NoteBookGroupActivity activity;

	GroupDragListener(NoteBookGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		ViewUtils.log("from-->" + from);
		ViewUtils.log("to-->" + to);
		// A drop onto its own slot changes nothing and leaves orderChanged as it was.
		if (from != to) {
			activity.orderChanged = true;
			// The item is removed and then re-inserted at the target index. For example, from 0 to
			// 2 on [A,B,C] gives [B,C,A].
			NoteGroup tmpInfo = activity.groups.get(from);
			activity.groups.remove(tmpInfo);
			activity.groups.add(to, tmpInfo);
			activity.refreshGroupList();
		}
	}
}
