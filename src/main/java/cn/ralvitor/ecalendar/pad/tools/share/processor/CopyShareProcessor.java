/*
 * Shares by copying the link to the clipboard. share runs on the worker thread and posts a
 * CopyRunnable to the shared handler, which reports back through recordShare or notifyFailure.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;

public class CopyShareProcessor extends ShareProcessor {
    public CopyShareProcessor(ShareContext shareData) {
        super(shareData, 0);
    }

    @Override
    public void share() {
        this.handler.post(new CopyRunnable(this));
    }

    @Override
    public void recordShare(String channel) {
        // The server record runs on its own thread, so onComplete fires without waiting for it.
        super.recordShare(channel);
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }

    @Override
    public boolean canShare() {
        return true;
    }

    /**
     * A null callback makes the failure report a silent no-op.
     */
    public void notifyFailure(int errorCode) {
        if (this.callback != null) {
            this.callback.onFailure(errorCode, "");
        }
    }
}
