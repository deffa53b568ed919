/*
 * Callback for the cancel-collect request made by CancelCollectTask. It only logs one message on
 * success and another on failure. Start and progress events are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * The task reference is kept but not read by any method here.
 */
class CancelCollectCallback implements CallbackHolder.BaseCallback {
    final CancelCollectTask task;
    CancelCollectCallback(CancelCollectTask task){
        this.task = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Object data) {
        ViewUtils.log("取消收藏成功");
    }

    @Override
    public void onFail(Object data) {
        ViewUtils.log("取消收藏失败");
    }

    @Override
    public void onProgress(Object data) {

    }
}
