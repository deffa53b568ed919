/*
 * Lets the user switch four notification settings, pick text colors for three of them and choose
 * the app opened from the widget. Each on/off row flips an AppSettings flag, mirrors it in a
 * checkbox and an on/off label, and sends a broadcast naming the affected notification. Color rows
 * and the app row launch child screens for a result. onActivityResult then re-reads the setting,
 * or the returned name, to refresh the label. onCreate must load settings and the color names
 * before initViews, which reads both.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.padcalendar.R;

public class WeatherNotificationSettingActivity extends EFragmentActivity implements View.OnClickListener {
	private LinearLayout weatherStatusLayout;
	private LinearLayout weeklyStatusLayout;
	private LinearLayout extraStatusLayout;
	private LinearLayout weatherColorLayout;
	private LinearLayout weeklyColorLayout;
	private LinearLayout almanacStatusLayout;
	private LinearLayout almanacColorLayout;
	private LinearLayout widgetStopLayout;

	private TextView weatherStatusText;
	private TextView weeklyStatusText;
	private TextView extraStatusText;
	private TextView weatherColorText;
	private TextView weeklyColorText;
	private TextView almanacStatusText;
	private TextView almanacColorText;

	private CheckBox weatherCheckBox;
	private CheckBox weeklyCheckBox;
	private CheckBox extraCheckBox;
	private CheckBox almanacCheckBox;

	private ETIconButtonTextView backButton;

	/**
	 * Labels from R.array.weather_status_text_colors, indexed by a stored color value plus one;
	 * only stored values from -1 up to the array length minus 2 map to an entry.
	 */
	private String[] colorTexts;

	/**
	 * Every toggle reads and writes through this shared instance, so the screen always redraws
	 * from stored values rather than keeping its own copy.
	 */
	private AppSettings settings;
	/**
	 * Row and label for the app that the widget opens; ChooseAppActivity, started with request
	 * code 3, returns the new name.
	 */
	private LinearLayout widgetClickLayout;
	private TextView widgetClickText;

	private void initViews() {
		weatherStatusLayout = (LinearLayout) findViewById(R.id.LinearLayout_weather_notification_status);
		weeklyStatusLayout = (LinearLayout) findViewById(R.id.LinearLayout_weekly_notification_status);
		extraStatusLayout = (LinearLayout) findViewById(R.id.LinearLayout_extra_notification_status);
		weatherColorLayout = (LinearLayout) findViewById(R.id.linearLayout_weather_text_color);
		weeklyColorLayout = (LinearLayout) findViewById(R.id.linearLayout_weekly_text_color);
		almanacStatusLayout = (LinearLayout) findViewById(R.id.LinearLayout_almanac_notification_status);
		almanacColorLayout = (LinearLayout) findViewById(R.id.linearLayout_almanac_text_color);
		widgetStopLayout = (LinearLayout) findViewById(R.id.ll_widget_stop);

		weatherStatusText = (TextView) findViewById(R.id.tv_weather_status);
		weeklyStatusText = (TextView) findViewById(R.id.tv_weekly_status);
		extraStatusText = (TextView) findViewById(R.id.tv_extra_status);
		weatherColorText = (TextView) findViewById(R.id.tv_weather_text_color);
		weeklyColorText = (TextView) findViewById(R.id.tv_weekly_text_color);
		almanacStatusText = (TextView) findViewById(R.id.tv_almanac_status);
		almanacColorText = (TextView) findViewById(R.id.tv_almanac_text_color);

		weatherCheckBox = (CheckBox) findViewById(R.id.checkBox_settings_weahterStatus);
		weeklyCheckBox = (CheckBox) findViewById(R.id.checkBox_settings_weeklyStatus);
		extraCheckBox = (CheckBox) findViewById(R.id.checkBox_settings_extraStatus);
		almanacCheckBox = (CheckBox) findViewById(R.id.checkBox_settings_almanacStatus);

		backButton = (ETIconButtonTextView) findViewById(R.id.button1);

		// All rows and the back button share onClick, which tells them apart by comparing view
		// references.
		weatherStatusLayout.setOnClickListener(this);
		weeklyStatusLayout.setOnClickListener(this);
		extraStatusLayout.setOnClickListener(this);
		weatherColorLayout.setOnClickListener(this);
		weeklyColorLayout.setOnClickListener(this);
		almanacStatusLayout.setOnClickListener(this);
		almanacColorLayout.setOnClickListener(this);
		widgetStopLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// The checkboxes start from the stored flags; after this, onClick flips the flag first and
		// copies it back to the checkbox, so the flag stays the source of truth.
		weatherCheckBox.setChecked(settings.isCalendarShown());
		weeklyCheckBox.setChecked(settings.isWidgetEnabled());
		extraCheckBox.setChecked(settings.isPushEnabled());
		almanacCheckBox.setChecked(settings.isStealthMode());

		// the color arrays start with one extra entry, hence the offset
		weatherColorText.setText(colorTexts[settings.getWeatherTextColor() + 1]);
		weeklyColorText.setText(colorTexts[settings.getWeeklyTextColor() + 1]);
		almanacColorText.setText(colorTexts[settings.getAlmanacTextColor() + 1]);

		// The extra row is made visible only on API level 16 and up; on older versions it keeps
		// whatever visibility the layout gives it.
		if (Build.VERSION.SDK_INT > 15) {
			extraStatusLayout.setVisibility(View.VISIBLE);
		}

		// The labels read the same flags as the checkboxes above, so each label starts in step
		// with its checkbox.
		if (settings.isCalendarShown()) {
			weatherStatusText.setText(R.string.weather_notification_on);
		} else {
			weatherStatusText.setText(R.string.weather_notification_off);
		}

		if (settings.isWidgetEnabled()) {
			weeklyStatusText.setText(R.string.weather_notification_on);
		} else {
			weeklyStatusText.setText(R.string.weather_notification_off);
		}

		if (settings.isPushEnabled()) {
			extraStatusText.setText(R.string.weather_notification_on);
		} else {
			extraStatusText.setText(R.string.weather_notification_off);
		}

		if (settings.isStealthMode()) {
			almanacStatusText.setText(R.string.weather_notification_on);
		} else {
			almanacStatusText.setText(R.string.weather_notification_off);
		}

		widgetClickLayout = (LinearLayout) findViewById(R.id.ll_weatherWidgetClick);
		widgetClickLayout.setOnClickListener(this);

		widgetClickText = (TextView) findViewById(R.id.textView_weatherWidgetClick);
		// Starts from the app name CalendarShowType reports and is replaced when ChooseAppActivity
		// returns.
		widgetClickText.setText(CalendarShowType.getWidgetClickAppName());

		ViewUtils.applyTheme(backButton,this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.textView1),this);
	}

	/**
	 * Any intent with a non-empty action, whether at creation or through onNewIntent, sends both
	 * the weather and the weekly notification broadcasts; an intent with no action sends nothing.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification");
				
				BroadcastUtils.sendBroadcast(this,
						"cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideWeeklyNotification");
			}
		}
	}

	@Override
	protected void onExit() {
		super.onExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match those used in onClick: 1 for weather color, 2 for weekly color and 4
		// for almanac color. The label is re-read from settings, not from data; for example, a
		// stored weekly color of 2 shows colorTexts[3].
		if (resultCode == RESULT_OK && requestCode == 1) {
			int colorIndex = settings.getWeatherTextColor();
			weatherColorText.setText(colorTexts[colorIndex + 1]);
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			int colorIndex = settings.getWeeklyTextColor();
			weeklyColorText.setText(colorTexts[colorIndex + 1]);
		} else if (resultCode == RESULT_OK && requestCode == 4) {
			int colorIndex = settings.getAlmanacTextColor();
			almanacColorText.setText(colorTexts[colorIndex + 1]);
		}

		// Request code 3 comes from ChooseAppActivity, whose result carries the chosen app's name
		// in the "appName" extra.
		if (resultCode == RESULT_OK && requestCode == 3) {
			String appName = data.getStringExtra("appName");
			widgetClickText.setText(appName);
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch matches one of the views found in initViews by reference; a click on any
		// other view does nothing.
		if (v == weatherStatusLayout) {
			// Turning weather on also switches the extra setting on if it was off, and turning
			// weather off switches it off if it was on, so the extra row's checkbox and label
			// change with it.
			boolean val = !settings.isCalendarShown();
			settings.setCalendarShown(val);
			weatherCheckBox.setChecked(val);

			if (val) {
				weatherStatusText.setText(R.string.weather_notification_on);

				AnalyticsHelper.sendSettingsEvent(this, "statusBar", "weatherOn");

				if (!settings.isPushEnabled()) {
					settings.setPushEnabled(true);
					extraCheckBox.setChecked(true);
					extraStatusText.setText(R.string.weather_notification_on);
				}
			} else {
				AnalyticsHelper.sendSettingsEvent(this, "statusBar", "weatherOff");
				weatherStatusText.setText(R.string.weather_notification_off);

				if (settings.isPushEnabled()) {
					settings.setPushEnabled(false);
					extraCheckBox.setChecked(false);
					extraStatusText.setText(R.string.weather_notification_off);
				}
			}

			// Sent in both directions, after the flags have been saved.
			BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification");
		} else if (v == weeklyStatusLayout) {
			// The weekly row flips only its own flag; its analytics events are labelled calendarOn
			// and calendarOff, and its broadcast names the weekly notification.
			boolean val = !settings.isWidgetEnabled();
			settings.setWidgetEnabled(val);
			weeklyCheckBox.setChecked(val);

			if (val) {
				weeklyStatusText.setText(R.string.weather_notification_on);
				AnalyticsHelper.sendSettingsEvent(this, "statusBar", "calendarOn");
			} else {
				weeklyStatusText.setText(R.string.weather_notification_off);
				AnalyticsHelper.sendSettingsEvent(this, "statusBar", "calendarOff");
			}
			
			BroadcastUtils.sendBroadcast(
					this,
					"cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideWeeklyNotification");
		} else if (v == extraStatusLayout) {
			// The extra setting can change only while weather is on; otherwise a toast asks the
			// user to enable weather first, and nothing is stored or broadcast.
			if (!settings.isCalendarShown()) {
				ViewUtils.showToast(this, getString(R.string.open_weather_notification_first));
			} else {
				boolean val = !settings.isPushEnabled();
				settings.setPushEnabled(val);
				extraCheckBox.setChecked(val);

				if (val) {
					extraStatusText.setText(R.string.weather_notification_on);
				} else {
					extraStatusText.setText(R.string.weather_notification_off);
				}
				BroadcastUtils
						.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification");
			}
		} else if (v == weatherColorLayout) {
			// Each color row passes a notification type in EXTRA_NOTIFICATION_TYPE_KEY (0 weather,
			// 2 weekly, 1 almanac) and a request code that onActivityResult maps back to the
			// matching label.
			Intent intent = new Intent(this, ConfigureNotificationActivity.class);
			intent.putExtra("EXTRA_NOTIFICATION_TYPE_KEY", 0);
			startActivityForResult(intent, 1);
		} else if (v == weeklyColorLayout) {
			Intent intent = new Intent(this, ConfigureNotificationActivity.class);
			intent.putExtra("EXTRA_NOTIFICATION_TYPE_KEY", 2);
			startActivityForResult(intent, 2);
		} else if (v == backButton) {
			// When no main activity is alive, MainActivity is started before leaving, so the user
			// lands on the main screen; otherwise the screen simply exits.
			if(SessionState.isMainActivityAlive()){
				exitActivity();
			}else{
				startActivity(new Intent(this,MainActivity.class));
				exitActivity();
			}
		} else if (v == widgetClickLayout) {
			Intent intent = new Intent(this, ChooseAppActivity.class);
			startActivityForResult(intent, 3);
		} else if (v == widgetStopLayout) {
			// Opens a help page in WebViewActivity with the widget-stop title and the clock help
			// URL from ApiConfig.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("webTitle", getResources()
					.getString(R.string.settings_widget_stop));
			intent.putExtra("webUrl", ApiConfig.UrlConfig.clockHelpUrl);
			startActivity(intent);
		} else if (v == almanacStatusLayout) {
			// The almanac row flips the stealth-mode flag, and its broadcast names the almanac
			// notification.
			boolean val = !settings.isStealthMode();
			settings.setStealthMode(val);
			almanacCheckBox.setChecked(val);

			if (val) {
				almanacStatusText.setText(R.string.weather_notification_on);
			} else {
				almanacStatusText.setText(R.string.weather_notification_off);
			}

			BroadcastUtils
					.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification");
		} else if (v == almanacColorLayout) {
			Intent intent = new Intent(this, ConfigureNotificationActivity.class);
			intent.putExtra("EXTRA_NOTIFICATION_TYPE_KEY", 1);
			startActivityForResult(intent, 4);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent runs before the layout is set, since it only sends broadcasts and touches
		// no views.
		handleIntent(getIntent());
		setContentView(R.layout.weather_noficition_setting_activity);
		applyWindowStyle((LinearLayout) findViewById(R.id.ll_rootview));
		// Both settings and colorTexts must be assigned before initViews, which indexes colorTexts
		// with values read from settings.
		settings = AppSettings.getInstance(this);
		colorTexts = getResources().getStringArray(R.array.weather_status_text_colors);

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back triggers exitActivity, and the event is still passed to super; other keys go
		// straight to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance handles the new intent's action the same way as a fresh launch does.
		handleIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page view each time the screen comes to the front.
		StatisticsUtil.onEvent("page_view", -401L, 15, 0, "", "");
	}
}
