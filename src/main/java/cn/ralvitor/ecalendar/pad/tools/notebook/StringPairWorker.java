/*
 * Behaves the same as StringPairThread. On its own thread it creates the owner's ImageLoader if
 * none exists, then passes args[1] and args[2] to cacheImage. args must hold at least three
 * entries.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ImageLoader;

class StringPairWorker extends Thread {

	final NotebookOldDataView owner;
	final String[] args;
	
	StringPairWorker(NotebookOldDataView notebookOldDataView, String[] args) {
		this.owner = notebookOldDataView;
		this.args = args;
	}
	
	@Override
	public void run() {
		if (this.owner.pageHelper == null) {
			// The new loader is kept on the owner and is shared by later calls.
			this.owner.pageHelper = new ImageLoader(AppConfig.imageCacheDir);
		}
		this.owner.pageHelper.cacheImage(this.args[1], this.args[2]);
	}
	
}
