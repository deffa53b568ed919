/*
 * Copies the bundled share icon raw resource to AppConfig.shareIconPath once, and only while
 * external storage is mounted.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.os.Environment;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ShareIconHelper {
    	/**
	 * 检查外存是否已挂载
	 * 
	 * @return 外存状态为 MEDIA_MOUNTED 时返回 true
	 */
	public static boolean isExternalStorageMounted() {
		String stage = Environment.getExternalStorageState();
		if (stage.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	public static boolean isEnabled() {
		return isExternalStorageMounted();
	}

	public static void copyShareIcon(Context context) throws Exception {
		File file = new File(AppConfig.shareIconPath);
		if (!isExternalStorageMounted()) {
			return;
		} else {
			// An existing file is kept as it is, so the copy happens only the first time.
			if (file.exists()) {
				return;
			}
		}
		InputStream is = context.getResources().openRawResource(R.raw.icon_share);
		// done stays false if reading or writing throws. The finally block then deletes the
		// partial file before closing the resource stream, and the exception still propagates.
		boolean done = false;
		try {
			try (FileOutputStream fs = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fs.write(buffer, 0, count);
				}
			}
			done = true;
		} finally {
			if (!done) {
				file.delete();
			}
			is.close();
		}
	}
}
