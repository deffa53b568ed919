/*
 * Runs on the shared handler and hands the ShareContext's local image path to saveImageAndPublish.
 * It then records the share whether or not the publish screen opened.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

class LifeShareRunnable implements Runnable {
    final LifeShareProcessor processor;

    LifeShareRunnable(LifeShareProcessor lifeShareProcessor) {
        this.processor = lifeShareProcessor;
    }

    @Override
    public void run() {
        this.processor.saveImageAndPublish(this.processor.shareData.getLocalImagePath());
        this.processor.recordShare("LIFE");
    }
}
