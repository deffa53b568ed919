/* Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, not served): the headless fragment that asks the platform. */
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * Unlike the library's fragment, this one never calls setRetainInstance(true), so after the
 * activity is recreated the fragment starts with an empty pending map.
 */
public class RxPermissionsFragment extends Fragment {
    static final int REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

    PublishSubject<Permission> subjectFor(String permission) {
        PublishSubject<Permission> subject = pending.get(permission);
        if (subject == null) {
            subject = PublishSubject.create();
            pending.put(permission, subject);
        }
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = pending.remove(permissions[i]);
            if (subject != null) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
                subject.onCompleted();
            }
        }
    }
}
