/*
 * Sets up the countdown widget's background screen. The preview shows a fixed background over the
 * system wallpaper, and a seek bar drives alpha through AlphaSeekBarListener. Save writes style
 * and alpha into SettingsManager under the key "widget" plus the widget id.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.padcalendar.R;

/**
 * Background screen of the countdown widget, opened after a notice is chosen. Save stores style
 * and alpha under "widget" + id (read by the widget) and ends with RESULT_OK; back cancels.
 */
public class ConfigureDaoshuriBackground extends ConfigureBaseActivity implements View.OnClickListener {
	private int appWidgetId;
	private SettingsManager prefs;
	private RelativeLayout backButton;
	private RelativeLayout saveButton;
	ImageView previewImage;
	TextView alphaText;
	int alpha = 255;
	private int style = 1;

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// The two ints are joined as decimal text with no separator: style 1 and alpha 255
			// give "1255".
			prefs.putString("widget" + appWidgetId, "" + style + alpha);
			setResult(RESULT_OK);
			finish();
		} else if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so leaving by back or any path other than save reports a
		// cancel.
		setResult(RESULT_CANCELED);
		// Without the extra, the id is 0 and save writes under "widget0".
		appWidgetId = getIntent().getIntExtra("mAppWidgetId", 0);
		prefs = SettingsManager.getInstance(this);

		previewImage = (ImageView) findViewById(R.id.img_bg);
		previewImage.setVisibility(View.VISIBLE);
		previewImage.setImageResource(R.drawable.widget_b_10);
		backButton = (RelativeLayout) findViewById(R.id.btn_widgetset_back);
		saveButton = (RelativeLayout) findViewById(R.id.btn_widgetset_save);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		alphaText = (TextView) findViewById(R.id.tv_widgetset_num);
		SeekBar alphaSeekBar = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
		alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
		((ImageView) findViewById(R.id.img_widgetset_bg))
				.setImageDrawable(WallpaperManager.getInstance(this).getDrawable());
		alphaSeekBar.setProgress(100);
	}
}
