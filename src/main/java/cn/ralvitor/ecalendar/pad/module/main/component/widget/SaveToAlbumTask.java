package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.ActivityHelper;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.io.File;

/**
 * Runs on a background thread and reports back only through handler messages with what 4004,
 * which the handler shows as a toast.
 */
class SaveToAlbumTask implements Runnable {
  final SaveToAlbumClickListener owner;

  SaveToAlbumTask(SaveToAlbumClickListener owner) {
    this.owner = owner;
  }

  @Override public void run() {
    try {
      // DCIM/Camera is used when it exists or can be created.
      File file_cache = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
      String imageSavePath;
      if (!file_cache.exists()) {
        if (file_cache.mkdirs()) {
          imageSavePath = file_cache.getAbsolutePath();
        } else {
          // Fall back to the Pictures folder when the camera folder cannot be created
          File f = new File(Environment.getExternalStorageDirectory() + "/Pictures");
          if (!f.exists()) {
            f.mkdirs();
          }
          imageSavePath = f.getAbsolutePath();
        }
      } else {
        imageSavePath = file_cache.getAbsolutePath();
      }
      String res = ViewUtils.saveBitmap(imageSavePath, ActivityHelper.createShareCard(
              owner.goodPicView.context.getApplicationContext(),
              ((MainBgView) owner.goodPicView.flowView.getNowSelectView()).getRoot(), false));
      // A media scan is requested only when saveBitmap returned a path, so the gallery lists the
      // new file.
      if (!TextUtils.isEmpty(res)) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(res)));
        owner.goodPicView.context.sendBroadcast(intent);
      }
      // A run reports success only when saveBitmap returned a path; an empty path or an
      // exception sends the failure text.
      Message msg = owner.goodPicView.handler.obtainMessage();
      msg.what = 4004;
      msg.obj = owner.goodPicView.context.getString(TextUtils.isEmpty(res)
              ? R.string.save_to_photo_fail : R.string.save_to_photo_success);
      owner.goodPicView.handler.sendMessage(msg);
    }
    catch (Exception e) {
      e.printStackTrace();
      Message msg = owner.goodPicView.handler.obtainMessage();
      msg.what = 4004;
      msg.obj = owner.goodPicView.context.getString(R.string.save_to_photo_fail);
      owner.goodPicView.handler.sendMessage(msg);
    }
  }
}
