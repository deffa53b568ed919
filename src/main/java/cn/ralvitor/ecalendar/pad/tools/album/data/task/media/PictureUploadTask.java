/*
 * Uploads one picture on whichever thread runs it, moving the bean's status from 1 to 2 or 3 and
 * reporting each change through PictureUploadCallback. The original path is copied to the SD path
 * first. The local path is then replaced by a compressed copy whenever BitmapCompressor returns
 * one, and that file is sent through MediaUploader. Success needs a JSON reply whose status string
 * is "1000" and whose url is non-empty; that url becomes the net path.
 */
package cn.ralvitor.ecalendar.pad.tools.album.data.task.media;

import android.text.TextUtils;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.MediaUploader;

import java.io.File;

import org.json.JSONObject;

/**
 * 图片上传任务
 *
 */
public class PictureUploadTask implements Runnable {

    private PictureBean picture;
    private PictureUploadCallback callback;

    /**
     * 图片上传
     *
     * @param picture  图片实体
     * @param callback 回调
     */
    public PictureUploadTask(PictureBean picture, PictureUploadCallback callback) {
        this.picture = picture;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // With no picture or no callback the task returns without changing status or notifying
            // anyone.
            if (picture == null || callback == null) {
                return;
            }
            picture.setStatus(1); // 正在上传
            callback.onUploadStart(picture); // 标示出开始上传的状况

            String filePath = picture.getLocalPath();
            String netUrl = null;
            if (new File(filePath).exists()) {
                picture.setSdPath(picture.getLocalPath()); // 先把原图的路径放到sd路径中
                String compressPath = new BitmapCompressor().compress(picture.getLocalPath(), picture.getLocalOrg(), false);
                // An empty compress result leaves the original file as the one uploaded.
                if (!StringUtils.isEmpty(compressPath)) {
                    picture.setLocalPath(compressPath);
                }
                JSONObject o = new MediaUploader(ApplicationManager.context).uploadImage(picture.getLocalPath());
                // The status is compared as the string "1000", so a null reply, a reply without
                // the key, or any other value counts as a failure.
                if (o != null && o.has("status") && TextUtils.equals(o.optString("status"), "1000")) {
                    netUrl = o.optString("url");
                    Logger.log("compressPath=" + compressPath + " netUrl=" + netUrl);
                    if (!TextUtils.isEmpty(netUrl)) {
                        picture.setNetPath(netUrl);
                        picture.setStatus(2); // 上传成功
                        callback.onUploadSuccess(picture);
                    } else {
                        picture.setStatus(3); // 上传失败
                        callback.onUploadFail(picture);
                    }
                } else {
                    picture.setStatus(3); // 上传失败
                    callback.onUploadFail(picture);
                }
            } else {
                Logger.log("Upload file failed, file is not exists");
                picture.setStatus(3); // 上传失败
                callback.onUploadFail(picture);
            }
        } catch (Exception e) {
            Logger.log("Upload file failed, error is [" + e.getMessage() + "]");
            picture.setStatus(3); // 上传失败
            callback.onUploadFail(picture);
        }
    }
}
