/*
 * Receives the ad SDK's init result; success and fail are both empty, so the outcome is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import com.bytedance.sdk.openadsdk.TTAdSdk;

class SdkInitCallback implements TTAdSdk.InitCallback {
    @Override
    public void success() {
    }

    @Override
    public void fail(int i, String s) {
    }
}
