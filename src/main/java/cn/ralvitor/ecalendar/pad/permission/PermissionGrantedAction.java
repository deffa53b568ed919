/*
 * Adapts a PermissionListener to an RxJava Action1 so that each Boolean it receives reaches
 * onGranted, and skips the call if there is no listener.
 */
package cn.ralvitor.ecalendar.pad.permission;

import rx.functions.Action1;

final class PermissionGrantedAction implements Action1<Boolean>{

    final PermissionListener listener;

    PermissionGrantedAction(PermissionListener listener){
        this.listener = listener;
    }

    @Override
    public void call(Boolean aBoolean) {
        if(listener != null){
            listener.onGranted(aBoolean);
        }
    }
}
