/*
 * Keeps three things in step while the seek bar moves: the percentage label, the stored alpha and
 * the preview image's opacity.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.widget.SeekBar;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final cn.ralvitor.ecalendar.pad.settings.ConfigureDaoshuriBackground background;

	AlphaSeekBarListener(cn.ralvitor.ecalendar.pad.settings.ConfigureDaoshuriBackground background) {
		this.background = background;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		background.alphaText.setText(progress + "%");
		// Progress is a transparency percentage, turned into a 0–255 opacity with integer
		// division. Progress 25 gives 255*75/100 = 191, 0 gives 255 and 100 gives 0.
		background.alpha = 255 * (100 - progress) / 100;
		background.previewImage.setAlpha(background.alpha);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
