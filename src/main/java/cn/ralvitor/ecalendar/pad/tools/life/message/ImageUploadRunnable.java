/*
 * Uploads one compressed image on a worker thread. When the server answers status "1000" with a
 * non-empty url, it passes that url and the local message id to the activity's sendImageMessage.
 * Any other outcome, including an exception, posts handler message 4 with the id so the pending
 * row is marked failed.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.MediaUploader;

import org.json.JSONObject;

class ImageUploadRunnable implements Runnable {

    final LifePrivateMessageChatActivity activity;
    final String imagePath;
    final String localMsgId;

    ImageUploadRunnable(LifePrivateMessageChatActivity activity, String imagePath, String localMsgId) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.localMsgId = localMsgId;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            MediaUploader uploader = new MediaUploader(activity.hostActivity);
            JSONObject response = uploader.uploadImage(imagePath);
            if (response != null && response.has("status") && TextUtils.equals(response.optString("status"), "1000")) {
                String imageUrl = response.optString("url");
                if (!TextUtils.isEmpty(imageUrl)) {
                    activity.sendImageMessage(imageUrl, localMsgId);
                    // Success counts as soon as sendImageMessage returns, even if that method
                    // itself marks the message failed.
                    success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!success) {
                Message failMsg = activity.messageHandler.obtainMessage(4, localMsgId);
                failMsg.sendToTarget();
            }
        }
    }
}
