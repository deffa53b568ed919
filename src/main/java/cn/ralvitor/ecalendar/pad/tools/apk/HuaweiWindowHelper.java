/*
 * Applies a vendor-specific window flag when the manufacturer reads as HUAWEI and does nothing on
 * any other device. The vendor class is reached by reflection, so this code still loads and runs
 * where that class does not exist.
 */
package cn.ralvitor.ecalendar.pad.tools.apk;

import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HuaweiWindowHelper {

    /**
     * 华为全面屏特殊处理
     */
    public static void applyWindowFlags(Window window) {
        // Matching relies on getManufacturer's upper-cased, trimmed value. Because it returns an
        // empty string rather than null, the switch on strings cannot throw.
        switch (DeviceUtils.getManufacturer()) {
            case "HUAWEI":
                addHuaweiFlag(window);
                break;
            default:
                applyNoOp(window);
        }
    }

    private static void addHuaweiFlag(Window window) {

        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            // Wraps the window's layout params in the vendor's extension object and calls its
            // flag-adding method with the fixed value. A missing class, constructor or method on
            // other firmware ends in the catch, and the window attributes are left as they were.
            Class<?> cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> con = cls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(lp);
            Method method = cls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "other Exception");
        }

    }

    private static void applyNoOp(Window window) {

    }
}
