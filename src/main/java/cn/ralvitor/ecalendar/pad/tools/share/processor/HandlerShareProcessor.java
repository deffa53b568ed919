/*
 * share posts a PeacockManager2 built around this processor to the shared handler. recordShare
 * only delegates, so this class never fires onComplete itself.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;

public class HandlerShareProcessor extends ShareProcessor {
    public HandlerShareProcessor(ShareContext shareData) {
        super(shareData, 0);
    }

    @Override
    public void share() {
        this.handler.post(new PeacockManager2(this));
    }

    @Override
    public void recordShare(String channel) {
        super.recordShare(channel);
    }

    @Override
    public boolean canShare() {
        return true;
    }
}
