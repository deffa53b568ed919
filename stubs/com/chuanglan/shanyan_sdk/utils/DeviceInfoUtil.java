/* Stand-in for the one-key login SDK's device-info helper (ShanYan utils, not served): reads android.os.Build. */
package com.chuanglan.shanyan_sdk.utils;

import android.os.Build;

public class DeviceInfoUtil {
    /** The device model, empty when the system does not name it. */
    public static String getDeviceInfo() {
        return Build.UNKNOWN.equals(Build.MODEL) ? "" : Build.MODEL;
    }
}
