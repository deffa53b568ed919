/*
 * Holds state shared by every share channel. startWorker runs a ShareRunThread, which copies
 * ShareContext data into these fields and then calls canShare and share on that worker thread.
 * Subclasses therefore post UI work to handler or runOnUiThread. recordShare posts the server
 * record on a further thread.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;
import cn.ralvitor.padcalendar.R;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public abstract class ShareProcessor {
    public Activity activity;
    public ShareCallback callback;
    public String contentBody;
    public String contentId;
    public String contentTitle;
    public String contentUrl;
    public String extraInfo;
    public String extraInfo2;
    public Handler handler;
    public String oneMsg;
    /**
     * sceneFlag is never read or set here.
     */
    public int sceneFlag;
    ShareContext shareData;
    /**
     * Subclasses set shareKind in their constructors: 1 for QQ friend and Qzone, 2 for QQ image
     * and life, 4 for text and Weibo.
     */
    public int shareKind = 0;
    public int shareOption;
    public Tencent tencent = null;
    public IWXAPI wxApi;
    /**
     * Set only by startWorker, and used by ShareRunThread to check for a stop request.
     */
    public StoppableThread worker;

    public class StoppableThread extends Thread {
        /**
         * Reads and writes are synchronized, so a stop requested from another thread is seen by
         * the worker.
         */
        private boolean stopped = false;

        public synchronized boolean isStopped() {
            return this.stopped;
        }

        public synchronized void stopWorker() {
            this.stopped = true;
        }
    }

    protected ShareProcessor(ShareContext shareData, int shareOption) {
        this.shareData = shareData;
        this.shareOption = shareOption;
    }

    /**
     * Each call replaces worker with a new thread, and stopWorker on the old reference no longer
     * reaches the running share.
     */
    public void startWorker() {
        this.worker = new ShareRunThread(this);
        this.worker.start();
    }

    public abstract boolean canShare();

    public abstract void share();

    @Override
    public String toString() {
        String id = this.contentId;
        String body = this.contentBody;
        String url = this.contentUrl;
        String title = this.contentTitle;
        String msg = this.oneMsg;
        return "ShareProcessorTemplate{mContentId='" + id + "', mContentBody='" + body + "', mContentUrl='" + url + "', mContentTile='" + title + "', oneMsg='" + msg + "'}";
    }

    public ShareProcessor setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }

    public void recordShare(String channel) {
        // A new thread per call, so callers are never blocked by the network post.
        new Thread(new ShareRecordRunnable(this, channel)).start();
    }

    // Package-private so that ShareRunThread can copy the share data before sharing
    ShareProcessor bindShareData(ShareContext shareCtx) {
        this.wxApi = shareCtx.wxApi;
        // activity must be set before the title fallback below, because that fallback reads
        // resources through it.
        this.activity = shareCtx.activity;
        this.contentBody = shareCtx.contentBody;
        this.contentId = shareCtx.contentId;
        this.contentUrl = shareCtx.contentUrl;
        this.extraInfo = shareCtx.extraInfo;
        this.extraInfo2 = shareCtx.extraInfo2;
        // An empty title is replaced by the app_name3 resource string.
        if (TextUtils.isEmpty(shareCtx.contentTitle)) {
            this.contentTitle = this.activity.getResources().getString(R.string.app_name3);
        } else {
            this.contentTitle = shareCtx.contentTitle;
        }
        this.tencent = shareCtx.tencent;
        this.handler = shareCtx.handler;
        this.oneMsg = shareCtx.oneMsg;
        return this;
    }
}
