/*
 * Runs a processor's share on its own thread. It signals onStart, registers the processor with its
 * ShareContext and copies the context data in. It then calls share only when no stop was
 * requested, the activity is still alive and canShare agrees.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ShareRunThread extends ShareProcessor.StoppableThread {
    final ShareProcessor processor;

    ShareRunThread(ShareProcessor processor) {
        // StoppableThread is an inner class of ShareProcessor, so it needs the enclosing processor
        // instance.
        processor.super();
        this.processor = processor;
    }

    @Override
    public void run() {
        super.run();
        // With no ShareContext or activity, nothing happens, not even onStart.
        if (this.processor.shareData != null && this.processor.shareData.activity != null) {
            if (this.processor.callback != null) {
                this.processor.callback.onStart();
            }
            this.processor.shareData.setProcessor(this.processor);
            this.processor.bindShareData(this.processor.shareData);
            // The stop flag is checked once, after binding; a stop requested later does not
            // interrupt share.
            if (this.processor.worker.isStopped()) {
                ViewUtils.log("force stop share");
            } else if (this.processor.activity != null && !this.processor.activity.isFinishing() && this.processor.canShare()) {
                this.processor.share();
            }
        }
    }
}
