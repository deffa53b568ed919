/*
 * Delete-confirm listener. It removes the shown item, records that item's own position field in
 * deletedPositions, and either exits when the list becomes empty or clamps the pager position and
 * refreshes the pager and the count.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.View;

import java.util.ArrayList;

/** Confirms the delete in {@link ImageViewer}: drops the shown picture and records its original index. */
class ViewerDeleteListener implements View.OnClickListener {
	final ImageViewer viewer;

	ViewerDeleteListener(ImageViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View v) {
		if (viewer.deletedPositions == null) {
			viewer.deletedPositions = new ArrayList<Integer>();
		}
		// The stored value is the item's position field, not the pager index, which shifts after
		// each delete.
		viewer.deletedPositions.add(viewer.items.remove(viewer.position).position);
		viewer.deleteChanged = true;
		if (viewer.items.isEmpty()) {
			viewer.exitActivity();
			return;
		}
		// Deleting the last of 5 pictures at index 4 leaves 4 items, so the position moves to 3.
		if (viewer.position >= viewer.items.size()) {
			viewer.position = viewer.items.size() - 1;
		}
		viewer.pagerAdapter.notifyDataSetChanged();
		// Code 3 makes ViewerHandler redraw the "n/total" count.
		viewer.handler.sendEmptyMessage(3);
	}
}
