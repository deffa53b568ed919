/*
 * Seek bar listener for ConfigureWeatherActivity4x1. It reads progress as a transparency percent,
 * shows it as text, and applies the matching alpha to the background. The tracking callbacks do
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.SeekBar;

class WeatherActivity4x1AlphaListener implements SeekBar.OnSeekBarChangeListener {
   final ConfigureWeatherActivity4x1 activity;

   WeatherActivity4x1AlphaListener(ConfigureWeatherActivity4x1 activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      this.activity.numberText.setText(progress + "%");
      // transparency percent to an alpha value of 0..255
      this.activity.alpha = (100 - progress) * 255 / 100;
      // The computed alpha is kept on the activity as well as applied. For progress 25: 75*255/100
      // = 191 after truncation. Progress 0 gives 255 and 100 gives 0.
      this.activity.bgImage.setAlpha(this.activity.alpha);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
