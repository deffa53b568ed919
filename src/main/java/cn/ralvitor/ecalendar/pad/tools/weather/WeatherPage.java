/*
 * Builds the weather page for one saved city and hands its root view to the host through getView.
 * The constructor reads flags from the activity's intent, inflates the layout and creates the
 * share header. setupData then finds the cached city whose row id equals cityIndex, switches
 * between the content and the empty view, creates a WeatherView and starts loading. The pause,
 * resume, refresh and setRefreshing methods forward to that WeatherView. shareWeather reads the
 * WeatherView's current data into the header and opens a ShareDialog whose title, summary, image
 * and text are built from today's and tomorrow's forecast entries.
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

import cn.ralvitor.ecalendar.pad.bean.CityBean;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.MessageDialog;
import cn.ralvitor.ecalendar.pad.common.ThemeColors;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.StatisticsManager;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.weather.ui.WeatherFragment;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.Hashtable;

/**
 * handlerMessage is empty, so the UiHandler built with this page is used here only to post delayed
 * tasks.
 */
public class WeatherPage implements View.OnClickListener, ActivityCallback {
    EFragmentActivity activity;
    private View rootView;
    private RelativeLayout rootLayout;
    private View emptyView;
    private WeatherView weatherView;
    LoadingView loadingView;
    private FrameLayout contentLayout;
    WeatherHeader weatherHeader;
    private RelativeLayout shareLayout;
    private ShareDialog shareDialog;
    String shotPath = "";
    private MessageDialog messageDialog;
    boolean fromNotification = false;
    /**
     * Passed once to WeatherView.setCity in loadWeatherView and then cleared.
     */
    private boolean isFromMsgCenter = false;
    private CalendarDatabase dbHelper;
    private CityBean selectedCity;
    /**
     * Matched against the id column of the weather cache rows; it is not a list position.
     */
    private int cityIndex;
    private ApplicationManager appManager;
    private SettingsManager settings;
    private UiHandler uiHandler = new UiHandler(this);
    /**
     * Created when the field is initialised and attached to the WeatherView in initContent.
     */
    WeatherView.WeatherRefreshListener refreshListener = new PageRefreshListener(this);
    WeatherFragment.WeatherCallback callback;

    public WeatherPage(Activity hostActivity, int cityIndex, WeatherFragment.WeatherCallback callback) {
        activity = (EFragmentActivity) hostActivity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.main_view_weather, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        appManager = ApplicationManager.getInstance();
        settings = SettingsManager.getInstance(activity);
        this.callback = callback;
        this.cityIndex = cityIndex;
        Intent it = activity.getIntent();
        if (it != null) {
            fromNotification = it.getBooleanExtra("notification", false);
            isFromMsgCenter = it.getBooleanExtra("isFromMsgCenterOrNotification", false);
            // When both flags are set and the notification tip is still enabled, the
            // message-center flag is dropped. setupData shows the go-to-settings dialog in this
            // same case.
            if (isFromMsgCenter && fromNotification && settings.isNotificationTipEnabled()) {
                isFromMsgCenter = false;
            }
        }
        dbHelper = CalendarDatabase.getInstance(activity);
        // initViews must run before setupData, because setupData changes the visibility of
        // rootLayout and emptyView, and initContent needs the inflated content frame.
        initViews();
        setupData();
        PeacockManager mPeacockManager = PeacockManager.getInstance(activity.getApplicationContext(), ThemeColors.peacockKey);
        StatisticsManager.getInstance(activity).init(mPeacockManager, 3);
    }

    private void initContent() {
        contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_content);
        weatherView = new WeatherView(activity);
        weatherView.setRefreshWeatherListener(refreshListener);
        contentLayout.addView(weatherView);
        // Starts loading only if loadCity found a city. Otherwise the WeatherView is added but
        // stays empty.
        loadWeatherView();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        emptyView = rootView.findViewById(R.id.rl_empty);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_weather_share);
        initHeader();
        emptyView.setOnClickListener(this);
        loadingView.hide();
    }

    /**
     * Walks the cached cities using column 0 as row id, column 1 as city key and column 2 as name,
     * plus an optional "sort" column. The walk stops at the first row whose id equals cityIndex.
     * Rows with an empty key that are reached before that point are deleted as it goes. With no
     * match, selectedCity stays null.
     */
    private void loadCity() {
        try {
            CityBean tempCity;
            Cursor c = dbHelper.getAllWeatherCache();
            if (c != null && c.moveToFirst()) {
                do {
                    tempCity = new CityBean();
                    String adminId = c.getString(1);
                    if (!TextUtils.isEmpty(adminId)) {
                        tempCity.cityName = c.getString(2);
                        tempCity.cityKey = adminId;
                        tempCity.id = c.getInt(0);
                        int index = c.getColumnIndex("sort");
                        // getColumnIndex returns -1 when the column does not exist, and the bean
                        // then keeps its default sort.
                        if (index != -1) {
                            tempCity.sort = c.getInt(index);
                        }
                        if (tempCity.id == cityIndex) {
                            selectedCity = tempCity;
                            break;
                        }
                    } else {
                        // rows without a city key are removed from the cache
                        dbHelper.deleteWeatherCacheById(c.getInt(0));
                    }
                } while (c.moveToNext());
                // The break above leaves the do-while loop, so the cursor is closed here whether
                // or not a match was found.
                c.close();
            } else {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHeader() {
        weatherHeader = new WeatherHeader(activity);
        shareLayout.addView(weatherHeader.getView());
    }

    private void loadWeatherView() {
        if (selectedCity != null) {
            weatherView.setCity(selectedCity.cityName, selectedCity.cityKey, isFromMsgCenter);
            // Clearing the flag means any later call passes false, so only the first load gets the
            // message-center state.
            isFromMsgCenter = false;
            weatherView.loadWeather();
        }
    }

    private void showGoSettingDialog() {
        messageDialog = new MessageDialog(activity);
        messageDialog.setPositiveButton(ApplicationManager.appContext.getString(R.string.go2set), new GoSettingsListener(this));
        // A null listener on the negative button means it only closes the dialog.
        messageDialog.setNegativeButton(ApplicationManager.appContext.getString(R.string.iknow), null);
        messageDialog.show();
    }

    public void pauseWeather() {
        if (weatherView != null) {
            weatherView.pause();
        }
    }

    public void resumeWeather() {
        if (weatherView != null) {
            weatherView.resume();
        }
    }


    @Override
    public void onClick(View v) {
        // emptyView is the only view registered with this listener, so clicking it always opens
        // the city chooser.
        if (v == emptyView) {
            Intent intent = new Intent(activity, ChooseCityActivity.class);
            activity.startActivity(intent);
        }
    }


    /**
     * Content is shown only when a city with a non-empty key was found, otherwise the empty view
     * is shown. initContent runs in both cases, so weatherView exists once the constructor
     * returns.
     */
    protected void setupData() {
        loadCity();
        if (selectedCity != null && !TextUtils.isEmpty(selectedCity.cityKey)) {
            rootLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        initContent();
        if (fromNotification && settings.isNotificationTipEnabled()) {
            // The tip setting is turned off before the dialog opens, so the dialog appears at most
            // once for as long as the setting stays off.
            settings.setNotificationTipEnabled(false);
            showGoSettingDialog();
        }
        // SetupDelayTask runs with this page 200 ms after setup.
        uiHandler.postDelayed(new SetupDelayTask(this), 200);
    }

    @Override
    public void handlerMessage(Message msg) {
    }

    public View getView() {
        return rootView;
    }

    public void refreshWeather() {
        if (weatherView != null) {
            weatherView.refresh();
        }
    }

    public void setRefreshing(boolean isRefreshing) {
        if (weatherView != null) {
            weatherView.setRefreshing(isRefreshing);
        }
    }

    /**
     * Returns with no dialog when the WeatherView has no data. weatherView is used here without a
     * null check.
     */
    public void shareWeather() {
        WeatherInfo weatherInfo = weatherView.getWeatherData();
        if (weatherInfo == null) {
            return;
        }
        weatherHeader.setWeatherData(weatherInfo);
        Bitmap bitmap = appManager.getBackground();
        if (bitmap != null) {
            // The background is applied only when the application manager holds a bitmap. shotPath
            // is empty unless something else assigns it.
            weatherHeader.setBackground(bitmap, shotPath);
        }
        shareDialog = new ShareDialog(activity);
        shareDialog.setStatisticsInfo("share", -1L, 13);
        String title = String.format(activity.getString(R.string.weather_share_title), weatherInfo.cityName);
        String desc = getWeatherDescription(weatherInfo);
        if (!TextUtils.isEmpty(desc)) {
            // getWeatherDescription returns an icon file path rather than text. When it is empty,
            // the shot image in the cache directory is passed in that position instead.
            shareDialog.setShareContent(title, buildSummary(weatherInfo), desc, weatherInfo.shareUrl);
        } else {
            shareDialog.setShareContent(title, buildSummary(weatherInfo), ThemeColors.cacheDir + "shot.jpg", weatherInfo.shareUrl);
        }
        shareDialog.setImagePath(ThemeColors.cacheDir + "shot.jpg");
        Hashtable<String, Integer> showItem = new Hashtable<String, Integer>();
        // Only these two share targets are given a value in the map.
        showItem.put("pyq", 1);
        showItem.put("weibo", 1);
        shareDialog.setShowItems(showItem);
        shareDialog.setShareText(buildShareText(weatherInfo));
        shareDialog.show();
        // ShareDelayTask runs with this page 100 ms after the dialog is shown.
        uiHandler.postDelayed(new ShareDelayTask(this), 100);
    }

    /**
     * Builds the city name, then today's type (chosen as day or night by ViewUtils.isDayTime) with
     * low~high, then tomorrow's day type with low~high, then an optional warning on a new line.
     * For example, with 7 forecasts and a today index of 2, entries 2 and 3 are used. If the today
     * index is -1, the today part is skipped, the increment gives 0, and entry 0 is appended under
     * the tomorrow label.
     */
    private String buildSummary(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(weatherInfo.cityName + " ");
        int weatherSize = weatherInfo.forecasts.size();
        int currentIndex = weatherInfo.getTodayIndex();
        String warnString = "";
        if (weatherInfo != null
                && weatherSize > 0
                && currentIndex >= 0
                && currentIndex < weatherSize) {
            DailyWeather weather = weatherInfo.forecasts.get(currentIndex);
            sb.append(activity.getString(R.string.today) + " ");
            sb.append(ViewUtils.isDayTime(weather) ? weather.dayType : weather.nightType);
            sb.append(" ");
            sb.append(weather.low);
            sb.append("~");
            sb.append(weather.high);
            sb.append("\u00b0C;");
            // The size checks come down to size > 2, so the warning always comes from the third
            // extra item.
            if (weatherInfo.extraList.size() > 0 && weatherInfo.extraList.size() > 2) {
                warnString = weatherInfo.extraList.get(2).content;
            }
        }
        // The index is incremented even when the today block was skipped.
        currentIndex++;
        if (weatherInfo != null
                && weatherInfo.forecasts.size() > 0
                && currentIndex < weatherInfo.forecasts.size()) {
            DailyWeather weather = weatherInfo.forecasts.get(currentIndex);
            sb.append(activity.getString(R.string.tomorrow) + " ");
            sb.append(weather.dayType);
            sb.append(" ");
            sb.append(weather.low);
            sb.append("~");
            sb.append(weather.high);
            sb.append("\u00b0C;");

        }
        if (!warnString.equals("")) {
            sb.append("\n" + warnString);
        }
        // trim drops the trailing space after the city name, so with no usable forecasts the
        // result is just the city name.
        return sb.toString().trim();
    }

    /**
     * Begins with a fixed hashtag prefix. The rest is added only when the today index is within
     * the forecast list: city name, then the current weather or else today's day or night type,
     * then low~high, then an AQI label, then wind and wind level for the time of day, and finally
     * the escaped closing character.
     */
    private String buildShareText(WeatherInfo weatherInfo) {
        StringBuffer sb = new StringBuffer();
        sb.append("#\u4e2d\u534e\u4e07\u5e74\u5386#");
        int weatherSize = weatherInfo.forecasts.size();
        int currentIndex = weatherInfo.getTodayIndex();
        if (currentIndex >= 0 && currentIndex < weatherSize) {
            sb.append(weatherInfo.cityName);
            sb.append(",");
            DailyWeather weather = weatherInfo.forecasts.get(currentIndex);
            boolean isDaytime = ViewUtils.isDayTime(weather);
            if (!TextUtils.isEmpty(weatherInfo.currentWeather)) {
                sb.append(weatherInfo.currentWeather);
                sb.append(",");
            } else {
                sb.append(isDaytime ? weather.dayType : weather.nightType);
                sb.append(",");
            }
            sb.append(weather.low);
            sb.append("~");
            sb.append(weather.high);
            sb.append(",");
            // Levels 0 to 5 index the weather_enviroment_level array. A level of 6 or more leaves
            // the AQI label out.
            int environmentLevel = ViewUtils.getAqiLevel(weather.aqi);
            if (environmentLevel < 6) {
                sb.append(activity.getResources().getStringArray(R.array.weather_enviroment_level)[environmentLevel]);
                sb.append(",");
            }
            sb.append(isDaytime ? weather.dayWind : weather.nightWind);
            sb.append(isDaytime ? weather.dayWindLevel : weather.nightWindLevel);
            sb.append("\u3002");
        }
        return sb.toString();
    }

    /**
     * Returns the file path of today's weather icon, or an empty string when weatherInfo is null
     * or the today index is outside the forecast list.
     */
    private String getWeatherDescription(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return "";
        }
        int currentIndex = weatherInfo.getTodayIndex();
        if (currentIndex >= 0 && currentIndex < weatherInfo.forecasts.size()) {
            DailyWeather weather = weatherInfo.forecasts.get(currentIndex);
            boolean isDaytime = ViewUtils.isDayTime(weather);
            String w = isDaytime ? weather.dayCode : weather.nightCode;
            boolean isShowTyphoon = ViewUtils.isShowTyphoon(weather);
            // Unlike the dialog, which uses getIconIndex with code and type, this uses
            // findIconIndex with the day or night code and a typhoon flag.
            int pos = WeatherUtils.findIconIndex(w, isShowTyphoon);
            int resId = WeatherUtils.weatherIcons[pos];
            return WeatherUtils.getIconPath(activity, resId);
        }
        return "";
    }


}
