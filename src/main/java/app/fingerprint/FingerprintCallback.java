/*
 * Receives the id from the library's Listener callback, ignores it when it is empty or no context
 * has been stored, and otherwise updates DeviceFingerprint.deviceId, persists it through
 * FingerprintStorage and forwards it to the optional listener.
 */
package app.fingerprint;

import android.text.TextUtils;

import app.fingerprint.callback.FingerprintListener;
import app.fingerprint.util.FingerprintLog;
import app.fingerprint.util.FingerprintStorage;

import cn.shuzilm.core.Listener;

final class FingerprintCallback implements Listener {
    final FingerprintListener listener;

    FingerprintCallback(FingerprintListener listener) {
        this.listener = listener;
    }

    @Override
    public void handler(String deviceId) {
        FingerprintLog.logDebug("receive device id is [" + deviceId + "]");
        if (DeviceFingerprint.appContext == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        DeviceFingerprint.deviceId = deviceId;
        FingerprintStorage.cacheDeviceId(DeviceFingerprint.appContext, deviceId);
        if (listener != null) {
            listener.onDeviceIdReceived(deviceId);
        }
    }
}
