/*
 * Reacts to a choice in the photo picker list. Position 0 takes a new photo with the camera, and
 * any other position opens the gallery picker. Each path returns to WebViewActivity through
 * startActivityForResult, with its own request code.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;

import java.util.Date;

class ImagePickItemListener implements AdapterView.OnItemClickListener {
    final WebViewActivity activity;

    ImagePickItemListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            ContentValues values = new ContentValues(2);
            // The file path is the image directory plus the current time in milliseconds. For
            // example, a timestamp of 12345 gives 12345.jpg, so successive shots get distinct
            // names.
            values.put("_data", AppConstants.imageDir + new Date().getTime() + ".jpg");
            values.put("mime_type", "image/jpeg");
            // cameraUri must be set before the permission request, because
            // CameraPermissionCallback reads it when it launches the capture.
            this.activity.cameraUri = this.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            PermissionUtils.requestPermissions(this.activity, new CameraPermissionCallback(this), new String[]{"android.permission.CAMERA"});
            return;
        }
        this.activity.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4119);
    }
}
