/*
 * Wraps runtime permission requests made through RxPermissions, plus a few permission checks.
 * requestPermissionsWithTip looks for the first of camera, microphone, fine location and storage
 * that is requested but not yet granted; if one is found it shows a tip dialog whose OK button
 * leads through PermissionClickListener to requestPermissionsDirect, and otherwise it requests at
 * once. requestPermissionsDirect sends the combined result to PermissionResultAction and drops
 * errors in PermissionErrorAction. openAppSettings opens the app's details settings page and falls
 * back to the general settings screen.
 */
package cn.ralvitor.ecalendar.pad.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.PermissionTipDialogFragment;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 功能描述：PermissionUtils 权限申请帮助类
 */
public class PermissionUtils {

    /**
     * 申请权限（缺少权限时先弹出友好提示，点击确认再申请）<br/>
     *
     * @param activity    Activity
     * @param callback    回调函数
     * @param permissions 权限数组
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {

        requestPermissionsWithTip(activity, callback, "", permissions);

    }

    /**
     * 申请权限（直接申请，不弹出友好提示）<br/>
     *
     * @param activity    Activity
     * @param callback    回调函数
     * @param permissions 权限数组
     */
    public static void requestPermissionsDirect(Activity activity, PermissionCallback callback, String... permissions) {

        RxPermissions rxPermissions = new RxPermissions(activity);
        // RxPermissions.request emits one Boolean that is true only when every permission is
        // granted; errors go to a handler that ignores them, so in that case the callback never
        // runs.
        rxPermissions.request(permissions)
                     .subscribe(new PermissionResultAction(callback),
                        new PermissionErrorAction());

    }

    /** Requests directly; listener.onGranted gets true only when every permission is granted. */
    public static void request(Activity activity, PermissionListener listener, String... permissions) {
        // Works like requestPermissionsDirect but reports to a PermissionListener instead of a
        // PermissionCallback.
        new RxPermissions(activity).request(permissions)
                .subscribe(new PermissionGrantedAction(listener), new PermissionIgnoreErrorAction());
    }

    /**
     * 申请权限，缺少权限时先弹出带说明的提示框<br/>
     *
     * @param activity    Activity
     * @param callback    回调函数
     * @param desc        提示说明
     * @param permissions 权限数组
     */
    public static void requestPermissionsWithTip(Activity activity,
                                                 PermissionCallback callback,
                                                 String desc,
                                                 String... permissions) {

        // 提示框类型：0 相机，1 麦克风，2 定位，4 存储，-1 无需提示
        int permissionType = -1;
        // Only membership matters here, so the order of the permissions and any duplicates are
        // dropped.
        Set<String> set = new HashSet(Arrays.asList(permissions));
        // The order of these checks sets the priority: if camera and storage are both requested
        // and both missing, type 0 wins and one tip is shown. A permission outside these four
        // never triggers a tip.
        if (set.contains(Manifest.permission.CAMERA) && !hasPermission(ApplicationManager.appContext, Manifest.permission.CAMERA)) {
            permissionType = 0;
        } else if (set.contains(Manifest.permission.RECORD_AUDIO) && !hasPermission(ApplicationManager.appContext, Manifest.permission.RECORD_AUDIO)) {
            permissionType = 1;
        } else if (set.contains(Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(ApplicationManager.appContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionType = 2;
        } else if (set.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !hasPermission(ApplicationManager.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionType = 4;
        }

        if (permissionType != -1) {
            PermissionTipDialogFragment fragment = new PermissionTipDialogFragment();
            fragment.setPermissionType(permissionType);
            fragment.setDesc(desc);
            fragment.setOnOkClickListener(new PermissionClickListener(activity, callback, permissions));

            // This check comes after the fragment is built; a null or finishing activity means
            // that neither the tip nor any request happens, so the callback is never called.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The cast requires the activity to be a FragmentActivity; otherwise it throws
            // ClassCastException. The fragment is tagged with its class name.
            fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), PermissionTipDialogFragment.class.getName());
        } else {
            // None of the four kinds is both requested and missing, so the request goes straight
            // to the system dialog.
            requestPermissionsDirect(activity, callback, permissions);
        }

    }

    public static void openAppSettings(Context context) {
        String packageName = context.getPackageName();
        try {
            // Tries the per-app details screen first; if it cannot be started, it opens the
            // general settings screen with NEW_TASK, and a second failure is only printed.
            context.startActivity(createAppSettingsIntent(packageName));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // Only PERMISSION_GRANTED counts; any denied result that PermissionChecker reports,
        // including an app-op denial, gives false.
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * 判断是否有存储权限
     * @param context
     * @return
     */
    public static boolean hasStoragePermission(Context context) {
        // Same check as hasPermission, fixed to WRITE_EXTERNAL_STORAGE.
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
               == PermissionChecker.PERMISSION_GRANTED;
    }

    private static Intent createAppSettingsIntent(String packageName) {
        // The package: URI selects this app's details page, and NEW_TASK lets openAppSettings
        // start it from any Context.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                Uri.parse("package:" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}
