/*
 * Reports a failed praise with a toast, then redraws the host's like label and icon from the
 * card's stored count and state, the same rendering PraiseViewUpdater uses.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.graphics.Color;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PraiseFailedUpdater implements Runnable {
    final LikeToggleThread toggleThread;

    PraiseFailedUpdater(LikeToggleThread toggleThread) {
        this.toggleThread = toggleThread;
    }

    @Override
    public void run() {
        // Without a card nothing is shown, not even the toast.
        if (this.toggleThread.host.card == null) {
            return;
        }
        ViewUtils.showToast(this.toggleThread.host.activity, this.toggleThread.host.activity.getString(R.string.praise_failed));
        // A count below 1 shows the zan label. For example, 0 gives the label and 12 gives
        // formatCount(12).
        this.toggleThread.host.zanText.setText(this.toggleThread.host.card.praiseCount < 1 ? this.toggleThread.host.activity.getString(R.string.zan) : ViewUtils.formatCount((long) this.toggleThread.host.card.praiseCount));
        // The not-praised state (0) draws in translucent black with alpha 68 of 255; any other
        // state uses the theme color.
        this.toggleThread.host.zanText.setTextColor(this.toggleThread.host.card.praiseState == 0 ? Color.argb(68, 0, 0, 0) : AppConfig.themeColor);
        this.toggleThread.host.zanIcon.setText(this.toggleThread.host.card.praiseState == 0 ? "\ue609" : "\ue611");
        int color;
        if (this.toggleThread.host.card.praiseState == 0) {
            color = Color.argb(68, 0, 0, 0);
        } else {
            color = AppConfig.themeColor;
        }

        this.toggleThread.host.zanIcon.setTextColor(color);
    }
}
