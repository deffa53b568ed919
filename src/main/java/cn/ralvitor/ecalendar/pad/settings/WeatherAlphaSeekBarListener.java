/*
 * Ties a seek bar to the alpha of the activity's bgImage4x2: the label shows the progress as a
 * percentage, and the stored alpha falls as the progress rises.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.SeekBar;

class WeatherAlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ConfigureWeatherActivity activity;

    WeatherAlphaSeekBarListener(ConfigureWeatherActivity configureWeatherActivity) {
        activity = configureWeatherActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.numberText.setText(progress + "%");
        // Integer math maps 0 to 255 and 100 to 0; 40 gives 60*255/100 = 153.
        activity.alpha = ((100 - progress) * 255 / 100);
        activity.bgImage4x2.setAlpha(activity.alpha);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
