/*
 * Handles the result of the camera permission request made from the image picker. When every
 * requested permission is granted, it launches the system image capture and points its output at
 * the activity's prepared camera Uri. Otherwise it shows a toast.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Intent;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;

class CameraPermissionCallback extends PermissionCallback {
    final ImagePickItemListener itemListener;

    CameraPermissionCallback(ImagePickItemListener imagePickItemListener) {
        this.itemListener = imagePickItemListener;
    }

    @Override
    public void onResult(boolean allGranted) {
        super.onResult(allGranted);
        if (allGranted) {
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // cameraUri is the MediaStore entry that ImagePickItemListener inserts before
            // requesting the permission, so the captured photo is written into that entry.
            captureIntent.putExtra("output", this.itemListener.activity.cameraUri);
            // 4118 is the request code that WebViewActivity receives back with the capture result.
            this.itemListener.activity.startActivityForResult(captureIntent, 4118);
            return;
        }
        ViewUtils.showToast(this.itemListener.activity.getApplicationContext(), "\u8bf7\u5f00\u542f\u62cd\u7167\u6743\u9650");
    }
}
