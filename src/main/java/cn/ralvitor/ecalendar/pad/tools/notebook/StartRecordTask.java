/*
 * Runnable that starts the RecordFragment's recorder. If start throws, it clears the recording
 * flag, stops the recorder and posts ShowRecordErrorTask to the fragment's uiHandler.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

class StartRecordTask implements Runnable {
	final RecordFragment owner;

	StartRecordTask(RecordFragment owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			owner.recorder.start();
		} catch (Exception e) {
			owner.recording = false;
			owner.recorder.stop();
			owner.uiHandler.post(new ShowRecordErrorTask(this));
		}
	}
}
