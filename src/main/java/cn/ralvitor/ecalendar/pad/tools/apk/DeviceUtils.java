/*
 * Static device helpers. They read the manufacturer in a normalized form, test the screen's aspect
 * ratio from the sizes kept in AppConfig, and hand an APK file on disk to the system installer
 * through an ACTION_VIEW intent.
 */
package cn.ralvitor.ecalendar.pad.tools.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

import java.io.File;

public class DeviceUtils {

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            // Upper-casing and trimming let callers compare against fixed strings such as "HUAWEI"
            // whatever case or padding the build reports.
            return manufacturer.toUpperCase().trim();
        }
        return "";
    }

    public static boolean isLowRatioScreen() {
        // Multiplying by 1.0f forces float division, so 1600/1200 = 1.33 counts as low ratio while
        // 1920/1080 = 1.78 does not. A zero screenWidth gives Infinity or NaN, and both compare
        // false here.
        return (AppConfig.screenHeight * 1.0f / AppConfig.screenWidth) <= 1.4f;
    }

    public static void installApk(Context context, String apkName) {
        // A null context, an empty path or a missing file returns silently, so the caller gets no
        // sign that nothing was launched.
        if (context == null || TextUtils.isEmpty(apkName)) {
            return;
        }
        File file = new File(apkName);
        if (!file.exists()) {
            return;
        }

        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = FileProvider.getUriForFile(context, "cn.ralvitor.ecalendar.pad.fileprovider", new File(apkName));
        } else {
            uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");//设置intent的Type属性
        try {
            // Failures such as no activity being able to handle the intent are only printed, never
            // reported to the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
