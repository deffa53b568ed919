/*
 * Forwards a play-button tap in NightHeraldView to its action listener's onPlayClick, and does
 * nothing while no listener is set.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

// 头条播放按钮点击监听器
class HeraldPlayClickListener implements View.OnClickListener {
        final NightHeraldView heraldView;

        HeraldPlayClickListener(NightHeraldView heraldView) {
            this.heraldView = heraldView;
        }

        @Override
        public void onClick(View v) {
            if (heraldView.mActionListener != null)
                heraldView.mActionListener.onPlayClick();
        }
    }
