package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * Runs once per second on the herald's handler and shows the remaining seconds as HH:MM:SS digits.
 */
class NightHeraldCountdown implements Runnable {
    final NightHeraldView heraldView;

    NightHeraldCountdown(final NightHeraldView nightHeraldView) {
        this.heraldView = nightHeraldView;
    }

    @Override
    public void run() {
        try {
            // At zero or below, it notifies the listener, hides the time row and stops
            // rescheduling.
            if (this.heraldView.mCountDown <= 0L) {
                if (this.heraldView.mActionListener != null) {
                    this.heraldView.mActionListener.onCountDownFinish();
                }
                if (this.heraldView.mLlTime != null) {
                    this.heraldView.mLlTime.setVisibility(8);
                }
                this.heraldView.mHandler.removeCallbacks(this.heraldView.mCountDownRunnable);
            }
            else {
                final NightHeraldView view = this.heraldView;
                view.mCountDown--;
                // The next tick is posted before the text is updated, so a failure while setting
                // text still keeps the countdown going.
                this.heraldView.mHandler.postDelayed(this.heraldView.mCountDownRunnable, 1000L);
                // Splits seconds into parts, e.g. 3725 gives 1 h, 2 min, 5 s.
                final int n = (int)(this.heraldView.mCountDown / 3600L);
                final int n2 = (int)((this.heraldView.mCountDown - n * 3600) / 60L);
                final int n3 = (int)(this.heraldView.mCountDown - n * 3600 - n2 * 60);
                final String i = ViewUtils.formatTwoDigits(n);
                // Each part is padded to two digits, then split across two text views.
                this.heraldView.mTvHour1.setText(i.substring(0, 1));
                this.heraldView.mTvHour2.setText(i.substring(1));
                final String i2 = ViewUtils.formatTwoDigits(n2);
                this.heraldView.mTvMin1.setText(i2.substring(0, 1));
                this.heraldView.mTvMin2.setText(i2.substring(1));
                final String i3 = ViewUtils.formatTwoDigits(n3);
                this.heraldView.mTvSecond1.setText(i3.substring(0, 1));
                this.heraldView.mTvSecond2.setText(i3.substring(1));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
