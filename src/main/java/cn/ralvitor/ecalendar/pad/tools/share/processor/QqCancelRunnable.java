/*
 * Timeout task that QqShareProcessor posts with a delay. When it runs, it reports a failure with
 * code 0.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

class QqCancelRunnable implements Runnable {
    final QqShareProcessor processor;

    QqCancelRunnable(QqShareProcessor qqShareProcessor) {
        this.processor = qqShareProcessor;
    }

    @Override
    public void run() {
        // showError also removes this task from the handler, but by this point it is already
        // running.
        this.processor.showError(0);
    }
}
