/*
 * Error handler for the permission request stream that ignores every throwable, so the callback is
 * not called.
 */
package cn.ralvitor.ecalendar.pad.permission;

/**
 * 功能描述：PermissionErrorAction 权限申请异常回调包装类，忽略异常
 */
class PermissionErrorAction implements rx.functions.Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
    }

}
