/*
 * Builds and drives the weather page for one stored city id. The constructor reads launch flags
 * from the activity's intent and inflates the layout, then runs initViews before initData, since
 * initData toggles views that initViews looks up. initData finds the city in the database, shows
 * either the content or the empty view, adds a WeatherContentView and starts loading, and may show
 * a one-time settings dialog. Lifecycle calls are forwarded to that content view, and share()
 * fills the share panel and dialog from its current data before a delayed task saves the share
 * image.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.WeatherSettingsDialog;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ThemeManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.weather.ui.WeatherFragment;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.Hashtable;

public class WeatherPageView implements View.OnClickListener, MessageHandlerCallback {

	private static final String SHOT_NAME = "shot.jpg";
	private CalendarPreferences settings;
	private ApplicationManager appManager;
	private WeatherSettingsDialog dialog;

	private View rootView;
	private RelativeLayout rootLayout;
	private View emptyView;
	private FrameLayout contentLayout;
	private WeatherContentView weatherView;
	LoadingView loadingView;
	private CityInfo currentCity;
	private RelativeLayout shareLayout;
	WeatherSharePanel shareView;
	private SharePopupDialog shareDialog;
	String shotPath = "";
	/**
	 * Set when launched from a notification; together with the first-launch preference it makes
	 * initData show the settings dialog once.
	 */
	boolean fromNotification = false;
	/**
	 * Passed to the first setCityAndLoad only, then cleared so later loads do not repeat it.
	 */
	private boolean fromMessageCenter = false;

	private WeakHandler handler = new WeakHandler(this);
	WeatherContentView.RefreshListener refreshListener = new AddCityLoadListener(this);
	EFragmentActivity activity;
	private int cityId;
	WeatherFragment.WeatherFragmentCallback listener;
	private CalendarDbManager weatherManager;

	public WeatherPageView(Activity mActivity, int cityId, WeatherFragment.WeatherFragmentCallback listener) {
		// The cast requires the caller to pass an EFragmentActivity.
		this.activity = (EFragmentActivity) mActivity;
		rootView = LayoutInflater.from(mActivity).inflate(R.layout.main_view_weather, null);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		appManager = ApplicationManager.getInstance();
		settings = CalendarPreferences.getInstance(mActivity);
		this.listener = listener;
		this.cityId = cityId;
		Intent data = mActivity.getIntent();
		if (data != null) {
			fromNotification = data.getBooleanExtra("notification", false);

			fromMessageCenter = data.getBooleanExtra("isFromMsgCenterOrNotification", false);
			// 从消息中心或通知栏开启的
			if (fromMessageCenter && fromNotification) {
				if (settings.isFirstStartWeatherFromNotification()) {
					fromMessageCenter = false;
				}
			}
		}
        weatherManager = CalendarDbManager.getInstance(mActivity);
		initViews();
		initData();

		PeacockManager mPeacockManager = PeacockManager.getInstance(mActivity.getApplicationContext(), AppConfig.peacockKey);
        ThemeManager.getInstance(mActivity).reportHomeSkinAd(mPeacockManager,  3);
	}

	private void initWeatherView() {
		contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_content);
		weatherView = new WeatherContentView(activity);
		weatherView.setRefreshWeatherListener(refreshListener);
		contentLayout.addView(weatherView);
		// Does nothing when no matching city was found, so the empty view is paired with a content
		// view that never loads.
		loadWeather();
	}

	private void initViews() {
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
		emptyView = rootView.findViewById(R.id.rl_empty);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_weather_share);
		initShareView();

		emptyView.setOnClickListener(this);
		loadingView.showLoading();
	}

	/**
	 * Columns are read by index as id (0), key (1) and name (2). Rows with an empty key are
	 * deleted during the scan, which stops at the first row whose id equals cityId, so rows after
	 * it are not checked. If nothing matches, currentCity keeps its previous value. Errors are
	 * printed and otherwise ignored.
	 */
	private void loadCurrentCity() {
		try {
			Cursor cursor = weatherManager.queryCities();
			if (cursor == null)
				return;
			if (cursor.moveToFirst()) {
				do {
					String key = cursor.getString(1);
					if (!TextUtils.isEmpty(key)) {
						CityInfo city = new CityInfo();
						city.cityName = cursor.getString(2);
						city.cityKey = key;
						city.id = cursor.getInt(0);
						// The sort column is optional; getColumnIndex returns -1 when the query
						// lacks it.
						int sort = cursor.getColumnIndex("sort");
						if (sort != -1) {
							city.sort = cursor.getInt(sort);
						}
						if (city.id == cityId) {
							currentCity = city;
							break;
						}
					} else {
						weatherManager.deleteCity(cursor.getInt(0));
					}
				} while (cursor.moveToNext());
			}
			if (cursor!=null)cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initShareView() {
		shareView = new WeatherSharePanel(activity);
		shareLayout.addView(shareView.getRootView());
	}

	private void loadWeather() {
		if (currentCity != null) {
			weatherView.setCityAndLoad(currentCity.cityName, currentCity.cityKey, fromMessageCenter);
			fromMessageCenter = false;
			weatherView.scheduleRecycle();
		}
	}

	private void showSettingsDialog() {
		dialog = new WeatherSettingsDialog(activity);
		dialog.setPositiveButton(ApplicationManager.context.getString(R.string.go2set),
				new WeatherNotificationClickListener(this));
		dialog.setNegativeButton(ApplicationManager.context.getString(R.string.iknow), null);
		dialog.show();
	}

	public void onResume() {
		if (weatherView != null) {
			weatherView.refresh();
		}
	}

	public void onPause() {
		if (weatherView != null) {
			weatherView.recycleViews();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the empty view is registered here; it opens ChooseCityActivity so a city can be
		// added.
		if (v == emptyView) {
			Intent i = new Intent(activity, ChooseCityActivity.class);
			activity.startActivity(i);
		}
	}

	/**
	 * Relies on weatherView, which initData always creates; does nothing while the view holds no
	 * weather data.
	 */
	public void share() {
		WeatherData weatherData = weatherView.getWeatherData();
		if (weatherData != null) {
			shareView.updateWeather(weatherData);

			Bitmap shot = appManager.getWeatherBitmap();
			if (shot != null) {
				shareView.blurBackground(shot, shotPath);
			}

			shareDialog = new SharePopupDialog(activity);
			shareDialog.setStatParams("share", -1L, 13);

			String shareTitle = String.format(activity.getString(R.string.weather_share_title), weatherData.cityName);
			String shareDesc = getWeatherDescription(weatherData);
			// A non-empty icon description is used as the third share argument; otherwise the
			// screenshot path AppConfig.shotDir plus shot.jpg is passed in its place.
			if (!TextUtils.isEmpty(shareDesc)) {
				shareDialog.shareWithContent(shareTitle, buildWeatherSummary(weatherData), shareDesc, weatherData.shareUrl);
			}else {
				shareDialog.shareWithContent(shareTitle, buildWeatherSummary(weatherData), AppConfig.shotDir + SHOT_NAME, weatherData.shareUrl);
			}
			shareDialog.setShareLocation(AppConfig.shotDir + SHOT_NAME);

			Hashtable<String, Integer> shareStatus = new Hashtable<String, Integer>();
			shareStatus.put("pyq", 1);
			shareStatus.put("weibo", 1);
			shareDialog.mergeShareStatus(shareStatus);
			shareDialog.setShareSource(buildShareContent(weatherData));

			shareDialog.show();
			// Runs 100 ms later on the handler, after the panel has been updated and the dialog
			// shown above.
			handler.postDelayed(new ShareImageRunnable(this), 100l);
		}
	}

	public void refresh() {
		if (weatherView != null) {
			weatherView.onShow();
		}
	}

	/**
	 * Order matters: currentCity must be loaded before initWeatherView, whose loadWeather reads
	 * it. The first-launch preference is cleared before the dialog is shown, so the dialog appears
	 * only once.
	 */
	protected void initData() {
		loadCurrentCity();
		if (currentCity != null && !TextUtils.isEmpty(currentCity.cityKey)) {
			rootLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			rootLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		initWeatherView();
		if (fromNotification && settings.isFirstStartWeatherFromNotification()) {
			settings.setFirstStartWeatherFromNotification(false);
			showSettingsDialog();
		}
		handler.postDelayed(new AddCityDelayTask(this), 200);
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Left empty because the handler carries only posted runnables in this class.
	 */
	@Override
	public void handlerMessage(Message msg) {
	}

	/**
	 * Builds the share text from today's entry. For example, city "X" with no summary, daytime
	 * type "Sunny", low 20, high 28, AQI level 1, and wind "E" with level "3" gives the prefix
	 * then "X,Sunny,20~28,<level 1 label>,E3。". A summary replaces the day or night type when
	 * present, levels of 6 and above drop the air-quality part, and an out-of-range today index
	 * leaves only the prefix.
	 */
	private String buildShareContent(WeatherData weatherData) {
		StringBuffer sb = new StringBuffer();
		sb.append("#中华万年历#");
		int size = weatherData.dayList.size();
		int index = weatherData.getTodayIndex();
		if (index >= 0 && index < size) {
			sb.append(weatherData.cityName);
			sb.append(",");
			WeatherDayBean day = weatherData.dayList.get(index);
			boolean isDay = ViewUtils.isDayTime(day);
			if (!TextUtils.isEmpty(weatherData.summary)) {
				sb.append(weatherData.summary);
				sb.append(",");
			} else {
				sb.append(isDay ? day.dayType : day.nightType);
				sb.append(",");
			}
			sb.append(day.low);
			sb.append("~");
			sb.append(day.high);
			sb.append(",");
			int environmentLevel = ViewUtils.getAqiLevel(day.aqi);
			if (environmentLevel < 6) {
				sb.append(activity.getResources().getStringArray(R.array.weather_enviroment_level)[environmentLevel]);
				sb.append(",");
			}
			sb.append(isDay ? day.dayWind : day.nightWind);
			sb.append(isDay ? day.dayWindLevel : day.nightWindLevel);
			sb.append("。");
		}
		return sb.toString();
	}

	public void setLoading(boolean loadEnabled) {
		if (weatherView != null)
			weatherView.onVisibilityChanged(loadEnabled);
	}
	/**
	 * Returns "" for null data. Today's part needs a valid today index and picks the day or night
	 * type; tomorrow is the next entry and always uses dayType; the third tip, when there are more
	 * than two, goes on a new line. For example, "X <today> Sunny 20~28°C;<tomorrow> Cloudy
	 * 19~26°C;" is followed by the tip, with outer whitespace trimmed.
	 */
	private String buildWeatherSummary(WeatherData data) {
		if (data == null)
			return "";
		StringBuffer sb = new StringBuffer();
		sb.append(data.cityName + " ");
		String advice = "";
		int size = data.dayList.size();
		int index = data.getTodayIndex();
		if (data != null && size > 0 && index >= 0 && index < size) {
			WeatherDayBean day = data.dayList.get(index);
			sb.append(activity.getString(R.string.today) + " ");
			sb.append(ViewUtils.isDayTime(day) ? day.dayType : day.nightType);
			sb.append(" ");
			sb.append(day.low);
			sb.append("~");
			sb.append(day.high);
			sb.append("°C;");
			if (data.tips.size() > 0) {
				if (data.tips.size() > 2) {
					advice = data.tips.get(2).content;
				}
			}
		}
		index++;
		if (data != null && data.dayList.size() > 0 && index < data.dayList.size()) {
			WeatherDayBean day = data.dayList.get(index);
			sb.append(activity.getString(R.string.tomorrow) + " ");
			sb.append(day.dayType);
			sb.append(" ");
			sb.append(day.low);
			sb.append("~");
			sb.append(day.high);
			sb.append("°C;");
		}
		if (!advice.equals(""))
			sb.append("\n" + advice);
		return sb.toString().trim();
	}

	/**
	 * Maps today's day or night icon, together with its icon type, through WeatherUtils.findIndex
	 * into the codes table and returns the matching text; returns "" for null data or an
	 * out-of-range today index.
	 */
	private String getWeatherDescription(WeatherData data) {
		if (data == null)
			return "";
		String description = "";
		int index = data.getTodayIndex();
		if (index >= 0 && index < data.dayList.size()) {
			WeatherDayBean day = data.dayList.get(index);
			boolean isDay = ViewUtils.isDayTime(day);
			int resId = WeatherUtils.codes[WeatherUtils.findIndex(isDay ? day.dayIcon : day.nightIcon,
					ViewUtils.getIconType(day))];
			description = WeatherUtils.getDescription(activity, resId);
		}
		return description;
	}
}
