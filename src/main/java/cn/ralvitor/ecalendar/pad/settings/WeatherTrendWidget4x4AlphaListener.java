/*
 * Seek bar listener for ConfigureWeatherTrendWidget4x4Activity. It reads progress as a
 * transparency percent, shows it in numText, and applies the matching alpha to the 4x4 background.
 * The tracking callbacks do nothing.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.SeekBar;

class WeatherTrendWidget4x4AlphaListener implements SeekBar.OnSeekBarChangeListener {
   final ConfigureWeatherTrendWidget4x4Activity activity;

   WeatherTrendWidget4x4AlphaListener(ConfigureWeatherTrendWidget4x4Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      this.activity.numText.setText(progress + "%");
      // transparency percent to an alpha value of 0..255
      this.activity.alpha = (100 - progress) * 255 / 100;
      // The alpha is kept on the activity as well as applied. For progress 50: 50*255/100 = 127,
      // since division truncates. Progress 0 gives 255 and 100 gives 0.
      this.activity.bgImage4x4.setAlpha(this.activity.alpha);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
