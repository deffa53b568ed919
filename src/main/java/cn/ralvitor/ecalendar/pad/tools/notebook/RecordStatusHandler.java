/*
 * Handler for RecordFragment that turns recorder status codes into user feedback, ignoring every
 * message once the fragment is detached. Codes 2 to 8 each show their own toast and put the
 * fragment in its paused state. Code 9 closes the current recording, reports it through the
 * listener, and starts a new one.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordStatusHandler extends Handler {
	final RecordFragment owner;

	RecordStatusHandler(RecordFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.isDetached()) {
			return;
		}
		switch (msg.what) {
		case 2:
			// getActivity can be null while the fragment is detached or still attaching, so the
			// toast is skipped then but the state change still happens.
			if (owner.getActivity() != null) {
				Toast.makeText(owner.getActivity().getApplicationContext(),
						"获取录音数据失败", Toast.LENGTH_LONG).show();
			}
			owner.showPausedState();
			break;
		case 3:
			if (owner.getActivity() != null) {
				Toast.makeText(owner.getActivity().getApplicationContext(),
						"生成录音文件错误", Toast.LENGTH_LONG).show();
			}
			owner.showPausedState();
			break;
		case 4:
			if (owner.getActivity() != null) {
				Toast.makeText(owner.getActivity().getApplicationContext(),
						"无法开始录音", Toast.LENGTH_LONG).show();
			}
			owner.showPausedState();
			break;
		case 5:
			if (owner.getActivity() != null) {
				Toast.makeText(owner.getActivity().getApplicationContext(),
						"解码失败", Toast.LENGTH_LONG).show();
			}
			owner.showPausedState();
			break;
		case 6:
			if (owner.getActivity() != null) {
				Toast.makeText(owner.getActivity().getApplicationContext(),
						"解码失败", Toast.LENGTH_LONG).show();
			}
			owner.showPausedState();
			break;
		case 7:
			if (owner.getActivity() != null) {
				Toast.makeText(owner.getActivity().getApplicationContext(),
						"不能写文件", Toast.LENGTH_LONG).show();
			}
			owner.showPausedState();
			break;
		case 8:
			if (owner.getActivity() != null) {
				Toast.makeText(owner.getActivity().getApplicationContext(),
						"不能关闭文件", Toast.LENGTH_LONG).show();
			}
			owner.showPausedState();
			break;
		case 9:
			if (owner.getActivity() != null) {
				Toast.makeText(owner.getActivity().getApplicationContext(),
						"录音文件达到上限", Toast.LENGTH_LONG).show();
			}
			// The first toggle stops recording so the segments can be finished; the second toggle
			// at the end starts recording again.
			owner.toggleRecord();
			// Merging happens for any segment count except exactly one.
			if (owner.segmentPaths.size() != 1) {
				owner.mergeSegments();
			}
			owner.segmentPaths.clear();
			owner.recordedBytes = 0;
			if (owner.listener != null) {
				// Duration is sent in seconds and is never below 1: 2 min 5 s gives 125, and 0:00
				// gives 1.
				owner.listener.onRecordFinished(owner.filePath,
						Math.max(owner.minutes * 60 + owner.seconds, 1));
			}
			owner.seconds = 0;
			owner.minutes = 0;
			// An empty what=1 message has arg1 and arg2 of 0, so the time shown goes back to zero.
			owner.uiHandler.sendEmptyMessage(1);
			owner.toggleRecord();
			break;
		}
	}
}
