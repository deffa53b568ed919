/*
 * Acts on the add-voice-or-picture choice. Type 1 calls mediaListener.onFinish unless a voice item
 * already exists, and type 2 opens the picture picker unless 12 pictures are already attached.
 * Each blocked case shows a toast, and other types do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PictureSelectCallback implements AddVoiceOrPicDialog.OnTypeSelectedListener {

    final AddRecordFragment owner;

    PictureSelectCallback(AddRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTypeSelected(int type) {
        if (type == 1) {
            if (owner.voiceItems.size() > 0) {
                ViewUtils.showToast(owner.activity, "您已经添加了一条录音，请求删除后再进行添加！");
                return;
            }
            if (owner.mediaListener != null) owner.mediaListener.onFinish();
        } else if (type == 2) {
            if (owner.pictureItems.size() >= 12) {
                ViewUtils.showToast(owner.activity,
                        owner.activity.getResources().getString(R.string.select_picture_full, 12));
                return;
            }
            owner.showPicturePicker();
        }
    }

}
