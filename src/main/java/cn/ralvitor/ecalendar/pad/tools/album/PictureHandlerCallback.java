/*
 * Handles the upload progress messages that PictureListenerAdapter sends to AlbumDataManager's
 * handler. Message 257 (start) sets the picture's status to 1, 258 (success) sets it to 2, and 259
 * (failure) sets it to 3. After setting the status, each branch calls every registered listener
 * with the same bean. Messages with any other what value are left unhandled.
 */
package cn.ralvitor.ecalendar.pad.tools.album;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;

/**
 * 根据上传消息更新图片状态并通知监听者
 */

class PictureHandlerCallback implements Handler.Callback {
    final AlbumDataManager manager;

    PictureHandlerCallback(AlbumDataManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 257) {
            // The cast relies on PictureListenerAdapter always putting the PictureBean in
            // message.obj.
            PictureBean pictureBean = (PictureBean) message.obj;
            pictureBean.setStatus(1);
            if (!manager.listeners.isEmpty()) {
                for (AlbumDataManager.PictureStatusListener listener : manager.listeners) {
                    listener.onPictureStatusChanged(pictureBean);
                }
            }
        } else if (message.what == 258) {
            PictureBean pictureBean = (PictureBean) message.obj;
            // Status 2 is the value that savePictures requires for local pictures and that
            // uploadPictures uses to skip a picture that is already uploaded.
            pictureBean.setStatus(2);
            if (!manager.listeners.isEmpty()) {
                for (AlbumDataManager.PictureStatusListener listener : manager.listeners) {
                    listener.onPictureStatusChanged(pictureBean);
                }
            }
        } else if (message.what == 259) {
            PictureBean pictureBean = (PictureBean) message.obj;
            pictureBean.setStatus(3);
            if (!manager.listeners.isEmpty()) {
                for (AlbumDataManager.PictureStatusListener listener : manager.listeners) {
                    listener.onPictureStatusChanged(pictureBean);
                }
            }
        }
        // Returning false means the Handler still runs its own handleMessage after this callback.
        return false;
    }
}
