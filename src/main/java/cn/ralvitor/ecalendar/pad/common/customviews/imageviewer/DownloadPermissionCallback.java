/*
 * Runs after ImageViewer asks for storage permission. A refusal shows a toast; a grant takes the
 * path of the picture at the viewer's position and hands it to the media manager to save.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

/** With storage permission, saves the shown picture (its full-size "url" in funny mode) to the album. */
class DownloadPermissionCallback extends PermissionCallback {
	final ImageViewer viewer;

	DownloadPermissionCallback(ImageViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onResult(boolean result) {
		if (!result) {
			ViewUtils.showToast(viewer, viewer.getString(R.string.request_permission_failed));
			return;
		}
		// A position outside the list saves nothing.
		if (viewer.position < 0 || viewer.position >= viewer.items.size()) {
			return;
		}
		String path = viewer.items.get(viewer.position).path;
		// In funny mode the path holds JSON, and its "url" field is saved, or an empty string if
		// the field is absent. Text that does not parse saves nothing.
		if (viewer.fromFunny) {
			try {
				path = new JSONObject(path).optString("url", "");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		viewer.mediaManager.saveImage(viewer, path);
	}
}
