/*
 * Captures the flipper's current page and writes it as an image under DCIM/Camera on external
 * storage, falling back to Pictures when Camera is missing and cannot be created. It then
 * broadcasts a media-scan intent for the written file. On any exception it posts SaveFailRunnable
 * through the activity's runOnUiThread; otherwise it posts SaveSuccessRunnable.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ScreenshotUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.io.File;

class SaveImageRunnable implements Runnable {
    final SaveToPhotoClickListener mListener;

    SaveImageRunnable(SaveToPhotoClickListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        try {
            String path;
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            // An existing Camera folder is used as is. The Pictures path is taken whether or not
            // its mkdirs succeeds.
            if (!file.exists()) {
                if (file.mkdirs()) {
                    path = file.getAbsolutePath();
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    path = file.getAbsolutePath();
                }
            } else {
                path = file.getAbsolutePath();
            }
            // The cast needs the shown flipper child to be a MainBgView; the capture is taken from
            // that page's root view.
            Bitmap b = ScreenshotUtils.captureView(ApplicationManager.appContext, ((MainBgView) mListener.mFragment.mViewFlipper.getCurrentView())
                    .getRootView(), false);
            String fileName = ViewUtils.saveBitmap(path, b);
            // An empty file name skips the media scan, but success is still reported because no
            // exception was thrown.
            if (!TextUtils.isEmpty(fileName)) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(fileName));
                intent.setData(uri);
                mListener.mFragment.getActivity().sendBroadcast(intent);
            }
            mListener.mFragment.getActivity().runOnUiThread(new SaveSuccessRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            mListener.mFragment.getActivity().runOnUiThread(new SaveFailRunnable(this));
        }

    }
}
