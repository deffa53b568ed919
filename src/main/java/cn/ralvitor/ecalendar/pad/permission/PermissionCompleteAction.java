/*
 * Wraps a PermissionListener as an RxJava Action1 that passes the Boolean it receives to
 * onGranted, and does nothing when the listener is null.
 */
package cn.ralvitor.ecalendar.pad.permission;

import rx.functions.Action1;

final class PermissionCompleteAction implements Action1<Boolean>{

    final PermissionListener listener;

    PermissionCompleteAction(PermissionListener listener){
        this.listener = listener;
    }

    @Override
    public void call(Boolean aBoolean) {
        if(listener != null){
            listener.onGranted(aBoolean);
        }
    }
}
