/*
 * Opens or closes the recording panel of a UGCDataAddActivity once the recording-permission result
 * arrives. On a grant it first creates the activity's NoteRecordFragment if there is none and
 * wires it to the activity's note listener. In close mode it removes the fragment and shows the
 * title bar again. In open mode it hides the title bar, shows the record layout and adds the
 * fragment into ll_record. On a denial it only shows a toast.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteRecordFragment;
import cn.ralvitor.padcalendar.R;

class RecordPermissionHandler extends PermissionCallback {
	final UGCDataAddActivity activity;
	/**
	 * Fixed at construction: true removes the recording panel, false opens it.
	 */
	final boolean            isClosing;

	RecordPermissionHandler(UGCDataAddActivity activity, boolean closing) {
		this.activity = activity;
		isClosing = closing;
	}

	@Override
	public void onResult(boolean granted) {
		if (granted) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			if (activity.noteRecordFragment == null) {
				activity.noteRecordFragment = new NoteRecordFragment();
				activity.noteRecordFragment.setListener(activity.noteListener);
			}
			if (isClosing) {
				ft.remove(activity.noteRecordFragment);
				// Committing with state loss allowed lets the change go through even if the
				// activity has already saved its state.
				ft.commitAllowingStateLoss();

				// Cleared so the next open builds a fresh fragment instead of re-adding the
				// removed one.
				activity.noteRecordFragment = null;
				activity.mTitleBarLayout.setVisibility(View.VISIBLE);
				activity.recordLayout.setVisibility(View.GONE);
			} else {
				// The record layout's visibility serves as the "already recording" flag, so a
				// second open request is refused here.
				if (activity.recordLayout.getVisibility() == View.VISIBLE) {
					// 如果是在录音就不能重复录音了
					ViewUtils.showToast(activity.getApplicationContext(), "正在录音中，不能重复录音");
					return;
				}

				activity.mTitleBarLayout.setVisibility(View.GONE);
				activity.recordLayout.setVisibility(View.VISIBLE);
				ft.add(R.id.ll_record, activity.noteRecordFragment);
				ft.commitAllowingStateLoss();
				activity.uiHandler.sendEmptyMessageDelayed(14, 50);
			}
		} else {
			ViewUtils.showToast(activity.getApplicationContext(), "请开启录音权限");
		}
	}
}
