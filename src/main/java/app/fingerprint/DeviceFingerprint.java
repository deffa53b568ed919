/*
 * Obtains a device identifier for the app: init stores the application context, hands a cached id
 * straight to the listener when FingerprintStorage has one, and otherwise configures the imported
 * Main library and asks it for an id, passing a FingerprintCallback. The static appContext and
 * deviceId fields are shared with FingerprintCallback, which writes them when the library answers.
 * getDeviceId reads them lazily, so it returns an empty string until an id has been cached or
 * delivered.
 */
package app.fingerprint;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.fingerprint.callback.FingerprintListener;
import app.fingerprint.util.FingerprintLog;
import app.fingerprint.util.FingerprintStorage;

import cn.shuzilm.core.Main;

/**
 * A client for device fingerprint functionality.
 */
public class DeviceFingerprint {

    public static Context appContext = null;
    public static String deviceId = "";
    private static boolean useAltUrl = false;

    public static void start(Application app, String channelId, final FingerprintListener listener) {
        // start clears the alternate-host flag before delegating, so the library keeps its default
        // endpoint.
        useAltUrl = false;
        init(app, channelId, listener);
    }


    public static void init(Application app, String channelId, final FingerprintListener listener) {
        if (app == null) {
            throw new RuntimeException("the application is null, valid application is required!");
        }
        // Stored before the channel check, so appContext is set even when init then throws for an
        // empty channel.
        appContext = app.getApplicationContext();

        if (TextUtils.isEmpty(channelId)) {
            throw new RuntimeException("the channel is null, valid channel is required!");
        }

        try {

            String cacheId = FingerprintStorage.getCachedDeviceId(app.getApplicationContext());
            if (!TextUtils.isEmpty(cacheId)) {
                //无需请求 直接取缓存id返回
                if (listener != null) listener.onDeviceIdReceived(cacheId);
                deviceId = cacheId;
                return;
            }
            Main.init(app.getApplicationContext(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAOcsgGdbNrS9piG852Jo9ckLM58ImQZqQZ0PmpBiJiO7+WUbaAGbdUGYRHn5TDhqV7SzzWFPfZDsu4vYfPF/ZHsCAwEAAQ==");
            if (useAltUrl) Main.setConfig("url", "sg-dna.shuzilm.cn");
            Main.setConfig("pkglist", "1");
            // No id is returned here; deviceId and the listener are updated only when
            // FingerprintCallback.handler is invoked.
            Main.getQueryID(app.getApplicationContext(), channelId, null, 1, new FingerprintCallback(listener));
        } catch (Exception e) {
            FingerprintLog.logError("init device error is [" + e.getMessage() + "]");
        }
    }

    public static String getDeviceId() {
        // Retries the storage lookup on every call while deviceId is empty, so an id cached after
        // startup is still picked up.
        if (TextUtils.isEmpty(deviceId) && appContext != null) {
            deviceId = FingerprintStorage.getCachedDeviceId(appContext);
        }
        return deviceId;
    }
}
