/*
 * Updates the month-widget preview as the seek bar moves, showing the value as a percent and
 * setting the background alpha from it.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.SeekBar;

class ConfigureMonthSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ConfigureMonthActivity activity;

    ConfigureMonthSeekListener (ConfigureMonthActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.numberText.setText(progress + "%");
        // Progress is transparency: 0 gives alpha 255 (opaque), 100 gives 0, and 40 gives 60 * 255
        // / 100 = 153 with integer division.
        activity.alpha = (100 - progress) * 255 / 100;
        activity.bgImage4x3.setAlpha(activity.alpha);
    }
}
