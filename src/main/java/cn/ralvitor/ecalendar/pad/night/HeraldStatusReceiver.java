/*
 * Turns playback broadcasts into calls to NightHeraldView.updateAdapterFlag with a playing or
 * not-playing value. Cancel sets false, the next-UI action sets true, and the status action
 * derives the value from an int extra. Any exception while handling an intent is printed and
 * dropped.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 头条状态广播接收器
class HeraldStatusReceiver extends BroadcastReceiver {
        final NightHeraldView heraldView;

        HeraldStatusReceiver(NightHeraldView heraldView) {
            this.heraldView = heraldView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action == null)
                    return;
                switch (action) {
                    // There is no break here. After the forced false, control falls through to the
                    // status case, and if this intent has no status extra the default 1 applies,
                    // so the flag is set to false again.
                    case "android.media.AUDIO_BECOMING_NOISY":
                        // 音频变得嘈杂(如拔出耳机),先置为未播放,再按播放状态更新
                        heraldView.updateAdapterFlag(false);
                    case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS":
                        int status = intent.getIntExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS", 1);
                        // Status 1 or 4, or a missing extra, gives false; any other value, for
                        // example 2, gives true.
                        boolean isIdle = status == 1 || status == 4;
                        heraldView.updateAdapterFlag(!isIdle);
                        break;
                    case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE":
                        // 取消播放
                        heraldView.updateAdapterFlag(false);
                        break;
                    case "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI":
                        // 更新UI
                        heraldView.updateAdapterFlag(true);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
