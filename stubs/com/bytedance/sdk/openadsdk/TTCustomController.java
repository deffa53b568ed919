/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): no ad server, so no ad ever loads. */
package com.bytedance.sdk.openadsdk;

/** What the app lets the ad SDK read; the SDK may use each unless the app says no. */
public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean alist() {
        return true;
    }

    /** No OAID of the app's own: the SDK would use its own. */
    public String getDevOaid() {
        return null;
    }
}
