/* Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, not served): one permission's answer. */
package com.tbruyelle.rxpermissions;

/**
 * Unlike RxPermissions, this stub defines no equals or hashCode.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
