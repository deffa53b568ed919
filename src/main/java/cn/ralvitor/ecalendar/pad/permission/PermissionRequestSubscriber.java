/*
 * Collects each Permission emitted by an RxPermissions request into an array the caller supplies,
 * converting each one to a PermissionResult. When the stream completes, the whole array is handed
 * to the listener's onResults. An error ends the stream without calling the listener.
 */
package cn.ralvitor.ecalendar.pad.permission;

import com.tbruyelle.rxpermissions.Permission;

import rx.Subscriber;

final class PermissionRequestSubscriber extends Subscriber<Permission> {

    final PermissionListener listener;
    /**
     * Must have at least one slot per emitted permission, because onNext writes by count with no
     * bounds check. Slots that are never written stay null.
     */
    final PermissionResult[] results;
    /**
     * Index of the next free slot in results, advanced once per onNext.
     */
    int count = 0;

    PermissionRequestSubscriber(PermissionListener listener,final PermissionResult[] results){
        this.listener = listener;
        this.results = results;
    }

    @Override
    public void onCompleted() {
        if(listener != null){
            listener.onResults(results);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Permission permission) {
        final PermissionResult result = new PermissionResult();
        result.granted = permission.granted;
        result.name = permission.name;
        result.shouldShowRationale = permission.shouldShowRequestPermissionRationale;
        results[count] = result;
        ++count;
    }
}
