/*
 * Deletes the picture shown in ImageViewer2 when the user confirms. It records the deleted
 * picture's original position and closes the viewer once the list is empty. Otherwise it clamps
 * the current index and asks the pager and handler to redraw.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.View;

import java.util.ArrayList;

class DeleteConfirmListener implements View.OnClickListener {
	final ImageViewer2 viewer;

	DeleteConfirmListener(ImageViewer2 viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View v) {
		// The list of deleted positions is created on the first deletion.
		if (viewer.delPositions == null) {
			viewer.delPositions = new ArrayList<Integer>();
		}
		// The index in the caller's array is reported, not the index in the shrinking list.
		viewer.delPositions.add(viewer.picItems.remove(viewer.currentPosition).position);
		viewer.hasDeleted = true;
		if (viewer.picItems.isEmpty()) {
			viewer.exitActivity();
			return;
		}
		// Deleting the last item moves to the new last one; for example, 3 items at index 2 leave
		// 2 items at index 1.
		if (viewer.currentPosition >= viewer.picItems.size()) {
			viewer.currentPosition = viewer.picItems.size() - 1;
		}
		viewer.pagerAdapter.notifyDataSetChanged();
		viewer.handler.sendEmptyMessage(ImageHandler.MSG_UPDATE_PAGE);
		viewer.handler.sendEmptyMessage(ImageHandler.MSG_REFRESH_THUMBS);
	}
}
