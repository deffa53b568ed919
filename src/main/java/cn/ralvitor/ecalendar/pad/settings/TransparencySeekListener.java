/*
 * Turns the seek bar position into a transparency percentage for the 4x4 background preview. It
 * shows the percentage in the activity's label and stores the matching alpha on the activity.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.SeekBar;

/**
 * To apply transparency alpha value to background image
 */
class TransparencySeekListener implements SeekBar.OnSeekBarChangeListener {
    final ConfigureNewMonthActivity activity;

    TransparencySeekListener(ConfigureNewMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.numberText.setText(progress + "%");
        // Inverts the percentage to an alpha from 255 to 0. Progress 25 gives 75*255/100 = 191,
        // progress 0 gives fully opaque 255 and progress 100 gives 0.
        activity.alpha = (100 - progress) * 255 / 100;
        activity.bgImage4x4.setAlpha(activity.alpha);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
