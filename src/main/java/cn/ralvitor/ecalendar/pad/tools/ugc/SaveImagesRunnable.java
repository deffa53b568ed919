/*
 * Compresses each picked image in turn and reports to the fragment's timerHandler with Messages,
 * so the work done after each image happens on the handler's thread, not on the thread running
 * this runnable.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.MediaBean;
import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;

import java.io.File;
import java.util.ArrayList;

class SaveImagesRunnable implements Runnable {
    final NoteEditFragment fragment;
    final ArrayList paths;

    SaveImagesRunnable(NoteEditFragment noteEditFragment, ArrayList arrayList) {
        this.fragment = noteEditFragment;
        this.paths = arrayList;
    }

    @Override
    public void run() {
        BitmapCompressor bitmapCompressor = new BitmapCompressor();
        // 11 marks the start, 10 each compressed image, 12 the end
        this.fragment.timerHandler.sendEmptyMessage(11);
        int i = 0;
        for (int i2 = 0; i2 < this.paths.size(); i2++) {
            String str = (String) this.paths.get(i2);
            // The rotation carries over: when orientations is shorter than paths, later images
            // reuse the last value read, starting from 0. For example, orientations [90] with
            // three paths compresses all three at 90.
            if (this.fragment.orientations != null && i2 < this.fragment.orientations.size()) {
                i = this.fragment.orientations.get(i2).intValue();
            }
            MediaBean mediaBean = new MediaBean();
            // The compressor's last argument is true only when actionType is 3.
            mediaBean.path = bitmapCompressor.compress(str, i, this.fragment.actionType == 3);
            // A null result sends no message for that image, and the loop goes on to the next
            // path.
            if (mediaBean.path != null) {
                mediaBean.size = String.valueOf(new File(mediaBean.path).length());
                mediaBean.status = "A";
                Message obtainMessage = this.fragment.timerHandler.obtainMessage();
                obtainMessage.what = 10;
                obtainMessage.obj = mediaBean;
                this.fragment.timerHandler.sendMessage(obtainMessage);
            }
            // For action types 1 and 4 the source file is deleted after each compression attempt,
            // whether or not compression succeeded.
            if (this.fragment.actionType == 1 || this.fragment.actionType == 4) {
                File file = new File(str);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
            }
        }
        this.fragment.timerHandler.sendEmptyMessage(12);
    }
}
