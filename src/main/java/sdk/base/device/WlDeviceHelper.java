package sdk.base.device;

import android.app.Application;

import app.fingerprint.DeviceFingerprint;
import app.fingerprint.callback.FingerprintListener;

/** Starts the device fingerprint for this channel and hands the device id on when it arrives. */
public final class WlDeviceHelper {
    public interface InitCallback {
        void callback(String deviceId);
    }

    public static void init(Application app, String channel, final InitCallback callback) {
        DeviceFingerprint.init(app, channel, new FingerprintListener() {
            @Override
            public void onDeviceIdReceived(String deviceId) {
                callback.callback(deviceId);
            }
        });
    }
}
