/*
 * Turns the upload task's callbacks into messages on AlbumDataManager's handler, so status changes
 * are applied through the handler's queue rather than directly on the task's thread. Start sends
 * 257, success 258 and failure 259. Each message carries the picture bean as obj, and
 * PictureHandlerCallback maps the three codes to statuses 1, 2 and 3.
 */
package cn.ralvitor.ecalendar.pad.tools.album;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.tools.album.data.task.media.PictureUploadCallback;

/**
 * 上传结果回传监听
 */

class PictureListenerAdapter implements PictureUploadCallback {
    final AlbumDataManager manager;

    PictureListenerAdapter(AlbumDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUploadStart(PictureBean pictureBean) {
        Message message = new Message();
        message.what = 257;
        message.obj = pictureBean;
        // The bean is not changed here; its status is set only when the handler processes the
        // message.
        manager.handler.sendMessage(message);
    }

    @Override
    public void onUploadFail(PictureBean pictureBean) {
        Message message = new Message();
        message.what = 259;
        message.obj = pictureBean;
        manager.handler.sendMessage(message);
    }

    @Override
    public void onUploadSuccess(PictureBean pictureBean) {
        Message message = new Message();
        // Code 258 becomes status 2, which marks the picture as uploaded for savePictures and
        // uploadPictures.
        message.what = 258;
        message.obj = pictureBean;
        manager.handler.sendMessage(message);
    }
}
