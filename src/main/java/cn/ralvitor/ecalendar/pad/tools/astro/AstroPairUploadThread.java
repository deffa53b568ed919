/*
 * Uploads the image at the activity's photoPath in the background and sends message 3 to the
 * activity's handler at the start. It then sends message 4, carrying the returned url, when the
 * upload reports status "1000". It sends message 5 instead when the file is missing, the status
 * differs or an exception is thrown.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.MediaUploader;

import java.io.File;

import org.json.JSONObject;

class AstroPairUploadThread extends Thread{
	final AstroPairActivity activity;

	AstroPairUploadThread(AstroPairActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			activity.handler.sendEmptyMessage(3);
			File localImgFile = new File(activity.photoPath);
			if (localImgFile.exists()) {
				MediaUploader mUpload = new MediaUploader(activity);
				JSONObject result = mUpload.uploadImage(activity.photoPath);
				if (result.has("status") && result.getString("status").equals("1000")) {
					String imgUrl = result.getString("url");
					Message msg = Message.obtain();
					msg.what = 4;
					msg.obj = imgUrl;
					activity.handler.sendMessage(msg);
				} else {
					activity.handler.sendEmptyMessage(5);
				}
			} else {
				activity.handler.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(5);
		}

	}
}
