/*
 * Maps the seek bar position to a transparency percentage shown in alphaText. It stores the
 * matching 0–255 alpha in activity.alpha and applies it to ConfigureDayActivity's background
 * image.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.SeekBar;

class ConfigureDaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ConfigureDayActivity activity;
    
    ConfigureDaySeekBarListener(ConfigureDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        activity.alphaText.setText(progress + "%");
        // Progress means transparency, so it is inverted with integer division. Progress 0 gives
        // 255 (opaque), 40 gives 60*255/100 = 153, and 100 gives 0.
        activity.alpha = ((100 - progress) * 255) / 100;
        activity.bgImage.setAlpha(activity.alpha);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        
    }
}
