/*
 * Applies a background image on the looper this handler was built with. Each message carries a
 * LifeTimeMainBgBean in obj. Its URL goes to the play view's dialog and is loaded into the
 * activity's background image, with shape_night_bg as the placeholder.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.padcalendar.R;

class BackgroundHandler extends Handler {

    final NightTalkMainActivity activity;

    BackgroundHandler(NightTalkMainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        LifeTimeMainBgBean item = (LifeTimeMainBgBean) message.obj;
        // A message with a null obj, or one that arrives before bgImage exists, changes nothing;
        // the play view is skipped on its own when it is null.
        if (activity.bgImage != null && item != null) {
            if (activity.playView != null)
                activity.playView.setDialogBgUrl(item.bgImageUrl);
            activity.bgImage.loadImage(item.bgImageUrl, R.drawable.shape_night_bg);
        }
    }
}
