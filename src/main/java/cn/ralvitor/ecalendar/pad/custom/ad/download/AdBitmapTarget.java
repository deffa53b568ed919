/*
 * Receives the bitmap from a Glide request and stores a square crop of it, made by
 * BitmapUtils.cropToSquare with 120 as its size argument, as the icon of the download task passed
 * in at construction.
 */
package cn.ralvitor.ecalendar.pad.custom.ad.download;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.pad.common.util.BitmapUtils;
import cn.ralvitor.ecalendar.pad.custom.ad.download.bean.DownloadInfo;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class AdBitmapTarget extends SimpleTarget<Bitmap> {
    final DownloadInfo task;
    final AdDownLoadService service;

    AdBitmapTarget(AdDownLoadService service, DownloadInfo task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        task.icon = BitmapUtils.cropToSquare(resource, 120);
    }
}
