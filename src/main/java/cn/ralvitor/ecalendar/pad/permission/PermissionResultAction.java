/*
 * Passes the grant result from the permission request stream on to the callback, and skips the
 * call when the callback is null.
 */
package cn.ralvitor.ecalendar.pad.permission;

/**
 * 功能描述：PermissionResultAction 权限申请结果回调包装类
 */
class PermissionResultAction implements rx.functions.Action1<Boolean> {

    final PermissionCallback callback;

    PermissionResultAction(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Boolean aBoolean) {
        if (callback != null) {
            callback.onResult(aBoolean);
        }
    }

}
