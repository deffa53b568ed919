/*
 * Saves the visible picture page as an image in external storage. run() picks a target folder,
 * renders a share card from the flipper's current MainBgView, and writes it with
 * ViewUtils.saveBitmap. It then broadcasts a media-scan request for the file. Because it runs on
 * the executor that SaveClickListener uses, success or failure toasts go back through the
 * activity's runOnUiThread.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.ActivityHelper;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.io.File;

class SaveScreenshotRunnable implements Runnable {
    final SaveClickListener clickListener;

    SaveScreenshotRunnable(SaveClickListener saveClickListener) {
        clickListener = saveClickListener;
    }

    @Override
    public void run() {
        try {
            String filePath;
            File mDestDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            // The DCIM/Camera folder is used if it exists or can be created; Pictures is used only
            // when that folder cannot be created.
            if (mDestDir.exists()) {
                filePath = mDestDir.getAbsolutePath();
            } else if (mDestDir.mkdirs()) {
                filePath = mDestDir.getAbsolutePath();
            } else {
                // Fall back to the Pictures folder
                File picturesDir = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                filePath = picturesDir.getAbsolutePath();
            }
            // saveBitmap's return value replaces the folder path. From here, filePath holds the
            // saved file's path, and an empty value means the save failed.
            filePath = ViewUtils.saveBitmap(filePath, ActivityHelper.createShareCard(ApplicationManager.appContext, ((MainBgView) this.clickListener.fragment.mViewFlipper.getCurrentView()).getRootView(), false));
            if (!TextUtils.isEmpty(filePath)) {
                // Let the gallery pick up the new image
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(new File(filePath)));
                ApplicationManager.appContext.sendBroadcast(intent);
            }
            // getActivity() returns null once the fragment is detached; then no toast is shown,
            // even though the file may already be saved.
            Activity activity = this.clickListener.fragment.getActivity();
            if (activity != null) {
                if (TextUtils.isEmpty(filePath)) {
                    activity.runOnUiThread(new SaveFailRunnable(this));
                } else {
                    activity.runOnUiThread(new SaveSuccessRunnable(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Activity activity = this.clickListener.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new SaveFailRunnable(this));
            }
        }
    }
}
