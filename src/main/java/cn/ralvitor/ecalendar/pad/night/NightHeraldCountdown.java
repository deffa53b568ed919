/*
 * Runs once a second on the herald view's handler and counts mCountDown down to zero. Each run
 * writes the remaining hours, minutes and seconds as two-digit pairs into six single-digit text
 * views. At zero it tells the action listener, hides the time row and removes pending posts of the
 * countdown runnable.
 */
package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class NightHeraldCountdown implements Runnable {
    final NightHeraldView heraldView;

    NightHeraldCountdown(final NightHeraldView nightHeraldView) {
        this.heraldView = nightHeraldView;
    }

    @Override
    public void run() {
        try {
            // Zero or a negative count ends the countdown: the listener is notified, mLlTime is
            // set to GONE (8) and nothing is posted again.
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
                // The count is decremented before display, so the first run shows one second less
                // than the starting value.
                view.mCountDown--;
                // The next tick is posted before the text is updated, so an exception while
                // setting text is caught and the countdown still continues.
                this.heraldView.mHandler.postDelayed(this.heraldView.mCountDownRunnable, 1000L);
                // The fields are split with integer division. For example, 3724 seconds left gives
                // hours 1, minutes (3724 - 3600) / 60 = 2 and seconds 4, shown as 01:02:04.
                final int hours = (int)(this.heraldView.mCountDown / 3600L);
                final int minutes = (int)((this.heraldView.mCountDown - hours * 3600) / 60L);
                final int seconds = (int)(this.heraldView.mCountDown - hours * 3600 - minutes * 60);
                final String hourText = ViewUtils.formatTwoDigits(hours);
                this.heraldView.mTvHour1.setText(hourText.substring(0, 1));
                this.heraldView.mTvHour2.setText(hourText.substring(1));
                final String minuteText = ViewUtils.formatTwoDigits(minutes);
                this.heraldView.mTvMin1.setText(minuteText.substring(0, 1));
                this.heraldView.mTvMin2.setText(minuteText.substring(1));
                final String secondText = ViewUtils.formatTwoDigits(seconds);
                this.heraldView.mTvSecond1.setText(secondText.substring(0, 1));
                this.heraldView.mTvSecond2.setText(secondText.substring(1));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
