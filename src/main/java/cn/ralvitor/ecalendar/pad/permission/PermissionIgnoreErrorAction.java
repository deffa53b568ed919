/*
 * An RxJava error callback that discards any Throwable it receives without acting on it.
 */
package cn.ralvitor.ecalendar.pad.permission;

import rx.functions.Action1;

final class PermissionIgnoreErrorAction implements Action1<Throwable>{

    @Override
    public void call(Throwable throwable) {
        //ignore error
    }
}
