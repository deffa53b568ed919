/*
 * Redraws the host's like label and icon from the card's praise count and state after a praise
 * toggle, without a toast.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.graphics.Color;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PraiseViewUpdater implements Runnable {
    final LikeToggleThread toggleThread;

    PraiseViewUpdater(LikeToggleThread toggleThread) {
        this.toggleThread = toggleThread;
    }

    @Override
    public void run() {
        // If the card was cleared before this runs, the views are left untouched.
        if (this.toggleThread.host.card == null) {
            return;
        }
        // Counts below 1, including negative ones, show the zan label instead of a number.
        this.toggleThread.host.zanText.setText(this.toggleThread.host.card.praiseCount < 1 ? this.toggleThread.host.activity.getString(R.string.zan) : ViewUtils.formatCount((long) this.toggleThread.host.card.praiseCount));
        this.toggleThread.host.zanText.setTextColor(this.toggleThread.host.card.praiseState == 0 ? Color.argb(68, 0, 0, 0) : AppConfig.themeColor);
        // The icon glyph and its color both switch on praiseState being 0 or any other value.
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
