/*
 * Starts the fragment's scan when a permission request reports its outcome, but only if it was
 * granted. A denial does nothing here.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;

class ClearCacheFragmentCallback extends PermissionCallback {
    final ClearCacheFragment fragment;

    ClearCacheFragmentCallback(ClearCacheFragment clearCacheFragment) {
        this.fragment = clearCacheFragment;
    }

    @Override // cn.ralvitor.ecalendar.pad.permission.PermissionCallback
    public void onResult(boolean granted) {
        if (granted) {
            this.fragment.startScan();
        }
    }
}
