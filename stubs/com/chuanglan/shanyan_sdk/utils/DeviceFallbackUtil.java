/* Stand-in for the one-key login SDK's second device-info source (ShanYan utils, not served): reads android.os.Build. */
package com.chuanglan.shanyan_sdk.utils;

import android.os.Build;

public class DeviceFallbackUtil {
    /** The manufacturer and device name, for when the model is not known. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.DEVICE;
    }
}
