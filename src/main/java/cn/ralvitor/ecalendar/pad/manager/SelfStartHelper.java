/*
 * Guides the user to the system screen that controls whether this app may start on its own. The
 * device manufacturer from DeviceUtils selects one of three things: a vendor-specific settings
 * component, a vendor-specific path text, or the generic app details page. Every method here that
 * switches on or tests the manufacturer recognises the same four upper-case values. The tip dialog
 * is shown at most once per tips type, tracked in CalendarPreferences.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.tools.apk.DeviceUtils;

public class SelfStartHelper {
    

    public static void openAutoStartSettings(Context context) {
        Intent intent = new Intent();
        try {
            // The context may be a non-Activity, and startActivity then requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String currentManuFacturer = DeviceUtils.getManufacturer();
            // A null manufacturer makes the string switch throw NullPointerException. That case,
            // like a missing vendor component, lands in the catch and opens the general Settings
            // screen.
            switch (currentManuFacturer) {
                //小米
                case "XIAOMI":
                    intent.setComponent(new ComponentName("com.miui.securitycenter"
                            , "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    break;
                //vivo
                case "VIVO":
                    intent.setComponent(new ComponentName("com.vivo.permissionmanager"
                            , "com.vivo.permissionmanager.activity.PurviewTabActivity"));
                    break;
                //oppo
                case "OPPO":
                    intent.setComponent(new ComponentName("com.coloros.safecenter"
                            , "com.coloros.privacypermissionsentry.PermissionTopActivity"));
                    break;
                //华为
                case "HUAWEI":
                    intent.setComponent(new ComponentName("com.huawei.systemmanager"
                            , "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                    break;
                default:
                    // Any other manufacturer gets this app's own details page, addressed by a
                    // package: URI.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    break;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            //抛出异常就直接打开设置页面
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /** Shows the dialog that leads to the auto-start settings of this phone. */
    public static void showAutoStartGuide(Activity activity) {
        SelfStartTipsDialog.start(activity, 1);
    }

    /**
     * Returns true only when this call started the dialog. The shown flag is stored per tipsType
     * right after starting it, so later calls with the same type return false.
     */
    public static boolean showSelfStartTipsOnce(Activity activity, int tipsType) {
        String currentManuFacturer = DeviceUtils.getManufacturer();
        if ("XIAOMI".equals(currentManuFacturer) || "HUAWEI".equals(currentManuFacturer)
                || "OPPO".equals(currentManuFacturer) || "VIVO".equals(currentManuFacturer)) {
            CalendarPreferences preferences = CalendarPreferences.getInstance(activity);
            if (!preferences.isSelfStartTipsShown(tipsType)) {
                SelfStartTipsDialog.start(activity, tipsType);
                preferences.setSelfStartTipsShown(tipsType, true);
                return true;
            }
        }
        return false;
    }

    public static String getSelfStartTipText() {
        String currentManuFacturer = DeviceUtils.getManufacturer();
        switch (currentManuFacturer) {
            //小米
            case "XIAOMI":
                return "【安全中心-授权管理-自启动管理】";
            //vivo
            case "VIVO":
                return "【i管家-权限管理-自启动】";
            //oppo
            case "OPPO":
                return "【手机管家-权限隐私-自启动管理】";
            //华为
            case "HUAWEI":
                return "【手机管家-自启管理】";
            // The default case returns the same text as the last named manufacturer case.
            default:
                return "【手机管家-自启管理】";
        }
    }

}
