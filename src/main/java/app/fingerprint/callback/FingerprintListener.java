/*
 * Callback interface that hands an implementer a device identifier string.
 */
package app.fingerprint.callback;

public interface FingerprintListener {
    void onDeviceIdReceived(String deviceId);
}
