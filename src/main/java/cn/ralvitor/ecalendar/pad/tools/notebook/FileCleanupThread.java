/*
 * Worker thread that deletes the RecordFragment's temporary audio segment files off the calling
 * thread.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import java.io.File;

class FileCleanupThread extends Thread {
	final RecordFragment owner;
	final boolean includeCurrent;

	FileCleanupThread(RecordFragment owner, boolean includeCurrent) {
		super();
		this.owner = owner;
		this.includeCurrent = includeCurrent;
	}

	public void run() {
		super.run();
		// The current file is appended to the owner's shared segment list itself, so it remains in
		// that list after cleanup.
		if (includeCurrent) {
			owner.segmentPaths.add(owner.filePath);
		}
		// 删除所有临时音频文件
		for (int i = 0; i < owner.segmentPaths.size(); i++) {
			File file = new File((String) owner.segmentPaths.get(i));
			if (file.exists()) {
				file.delete();
			}
		}
	}
}
