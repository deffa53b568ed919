/*
 * Receives the outcome of the cancel-collect request started by CancelCollectRunnable. It writes a
 * log message on failure and on success, and ignores start and progress events.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class CancelCollectCallback implements CallbackHolder.BaseCallback {
    
    private final CancelCollectRunnable parent;
    
    CancelCollectCallback(CancelCollectRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onFail(Object data) {
        ViewUtils.log("取消收藏失败");
    }

    @Override
    public void onSuccess(Object data) {
        ViewUtils.log("取消收藏成功");
    }

    @Override
    public void onStart() {}

    @Override
    public void onProgress(Object data) {}
}
