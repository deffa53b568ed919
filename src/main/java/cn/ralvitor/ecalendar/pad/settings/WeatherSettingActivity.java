/*
 * Lets the user pick how often weather data is refreshed. The duration stored in AppSettings is
 * mapped to an index into the weatherCycle string array. That index sets the row's label and the
 * dialog's preselected item, and WeatherIntervalClickListener receives the activity to handle a
 * choice.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class WeatherSettingActivity extends EFragmentActivity implements
		View.OnClickListener {

	private LinearLayout cycleLayout;
	private ETIconButtonTextView backButton;
	private LinearLayout rootLayout;

	TextView cycleText;
	
	/**
	 * Must hold at least six entries, since loadCycleIndex yields indexes 0 through 5.
	 */
	String[] cycleOptions;

	AppSettings settings;

	private int selectedCycleIndex;
	
	ListSelectDialog cycleDialog = null;

	private void initViews() {
		rootLayout = (LinearLayout)findViewById(R.id.linearLayout1);
		cycleLayout = (LinearLayout) findViewById(R.id.linearLayout_widgetSettings_weatherCycle);
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		cycleText = (TextView) findViewById(R.id.textView_widgetSettings_weatherCycle);
		
		applyWindowStyle(rootLayout);

		loadCycleIndex();
		
		cycleText.setText(cycleOptions[selectedCycleIndex]);
		
		cycleLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

		ViewUtils.applyTheme(backButton,this);
		ViewUtils.applyTheme((TextView) findViewById(R.id.textView1),this);
	}

	/**
	 * Matches exact durations only: 3,600,000 gives 1, 10,800,000 gives 2, 21,600,000 gives 3,
	 * 43,200,000 gives 4 and 86,400,000 gives 5. Any other value, including 0, gives index 0. The
	 * products are computed as int, and all fit within int range before widening for the long
	 * comparison.
	 */
	private void loadCycleIndex() {
		long cycle = settings.getCacheDuration();
		
		if (cycle == 60 * 60 * 1000) {
			selectedCycleIndex = 1;
		} else if (cycle == 3 * 60 * 60 * 1000) {
			selectedCycleIndex = 2;
		} else if (cycle == 6 * 60 * 60 * 1000) {
			selectedCycleIndex = 3;
		} else if (cycle == 12 * 60 * 60 * 1000) {
			selectedCycleIndex = 4;
		} else if (cycle == 24 * 60 * 60 * 1000) {
			selectedCycleIndex = 5;
		} else {
			selectedCycleIndex = 0;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.linearLayout_widgetSettings_weatherCycle:
			// Re-reads the stored duration so the dialog preselects the current value even if it
			// changed since initViews; a new dialog is built on each click.
			loadCycleIndex();
			
			cycleDialog = new ListSelectDialog(this);
			
			cycleDialog.show(cycleOptions, new WeatherIntervalClickListener(this), selectedCycleIndex);
			cycleDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weather_setting);
		settings = AppSettings.getInstance(this);

		Resources res = getResources();
		cycleOptions = res.getStringArray(R.array.weatherCycle);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page view on every resume.
		StatisticsUtil.onEvent("page_view", -404L, 15, 0, "", "");
	}
}
