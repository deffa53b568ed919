/*
 * Seek bar listener for ConfigureWeatherActivity2. It reads progress as a transparency percent,
 * shows it as text, and applies the matching alpha to the 4x2 background. The tracking callbacks
 * do nothing.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.SeekBar;

class WeatherActivity2AlphaListener implements SeekBar.OnSeekBarChangeListener {
   final ConfigureWeatherActivity2 activity;

   WeatherActivity2AlphaListener(ConfigureWeatherActivity2 activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      this.activity.numberText.setText(progress + "%");
      // transparency percent to an alpha value of 0..255
      this.activity.alpha = (100 - progress) * 255 / 100;
      // Alpha is kept on the activity as well as applied. For progress 40: 60*255/100 = 153.
      // Progress 0 gives 255 and 100 gives 0. Division truncates, so progress 1 gives 252.
      this.activity.bgImage4x2.setAlpha(this.activity.alpha);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
