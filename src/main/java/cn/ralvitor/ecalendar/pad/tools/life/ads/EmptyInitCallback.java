/*
 * Receives the toutiao SDK's init result and ignores both success and failure.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import com.bytedance.sdk.openadsdk.TTAdSdk;

final class EmptyInitCallback implements TTAdSdk.InitCallback {

    @Override
    public void success() {
    }

    @Override
    public void fail(int code, String msg) {
    }
}
