/*
 * Message handler for the play activity, running on the looper it is given. what 0 carries a
 * LifeTimeMainBgBean whose image URL becomes the play view's dialog background and the activity's
 * background image. what 1 refreshes the play view's play state. Other message codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.padcalendar.R;

class NightPlayHandler extends Handler {
    final NightPlayActivity activity;

    NightPlayHandler(final NightPlayActivity activity, final Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        final int what = message.what;
        if (what != 0) {
            if (what == 1) {
                if (this.activity.mPlayView != null) {
                    this.activity.mPlayView.updatePlayState();
                }
            }
        }
        else {
            // A null bean or a missing background view skips the update. The URL reaches the play
            // view before mIvBg starts loading, with shape_night_bg as the placeholder.
            final LifeTimeMainBgBean lifeTimeMainBgBean = (LifeTimeMainBgBean)message.obj;
            if (this.activity.mIvBg != null && lifeTimeMainBgBean != null) {
                if (this.activity.mPlayView != null) {
                    this.activity.mPlayView.setDialogBgUrl(lifeTimeMainBgBean.imageUrl);
                }
                this.activity.mIvBg.loadImage(lifeTimeMainBgBean.imageUrl, R.drawable.shape_night_bg);
            }
        }
    }
}
