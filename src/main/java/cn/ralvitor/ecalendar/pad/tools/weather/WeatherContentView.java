/*
 * Builds a vertical stack of weather cards for one city and fills them from WeatherData. The
 * constructor creates every card, builds an ordered list of item types, and adds one child view
 * per item in that order; ad slots are listed only when an ad is present. setCityAndLoad and
 * refresh load data, either from cache on the calling thread or from the network on an io thread
 * with a cache fallback. Results arrive through messageHandler or WeatherDataSubscriber, and
 * bindItems pushes the current weatherData into each card by type. weatherData, loading,
 * forceRefresh and refreshListener are package-visible, and the helper objects are built with a
 * reference to this view.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.bus.event.WeatherUpdateEvent;
import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.weather.component.widget.WeatherBigAdLayout;
import cn.ralvitor.ecalendar.pad.module.weather.component.widget.WeatherMoonLayout;
import cn.ralvitor.ecalendar.pad.module.weather.component.widget.WeatherSmallAdLayout;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Random;

public class WeatherContentView extends LinearLayout {
    public Context context;
    private AppSettings settings;
    ShareWeatherCard headerView;
    private TodayWeatherView todayView;
    private WeatherHourCard hourlyView;
    private ShareHourlyCard dailyView;
    private WeatherIndexCard lifeView;
    private WeatherAqiView aqiView;
    private WeatherBannerAdView bannerView;
    private WeatherSmallAdLayout hourAdLayout;
    private WeatherBigAdLayout dailyAdLayout;
    private WeatherBigAdLayout sunriseAdLayout;
    private TextView sunriseTitle;
    private LinearLayout sunriseLayout;
    private SunriseView sunriseView;
    private WeatherMoonLayout moonLayout;
    private boolean initialized = false;
    private boolean refreshed = false;
    /**
     * Holds one entry per child view, in child order. A new card type needs a case in
     * createItemView to get a view, and one in bindItems if it shows weatherData.
     */
    private ArrayList<LayoutItem> items = new ArrayList<>();
    private String cityKey;
    private String cityCode;
    /**
     * The last loaded data, or null when cityCode is empty or nothing has loaded yet; card binding
     * and the refresh listener both read it.
     */
    WeatherData weatherData;
    /**
     * Set on each setCityAndLoad call; when it is true, binding the header also posts
     * MSG_DELAYED_UPDATE 300 ms later.
     */
    boolean forceRefresh = false;
    RefreshListener refreshListener;
    ETIconButtonTextView iconButton;
    /**
     * While true, refresh starts no network load; the cache path sets it back to false.
     */
    boolean loading = false;
    private WeatherDataListener dataListener = new WeatherDataListenerImpl(this);

    /**
     * itemType is the only key used by createItemView and bindItems.
     */
    private class LayoutItem {
        public int itemType = 0;
        public boolean visible = false;
    }

    /**
     * Reports today's background image, using index 0 when today's index is -1, and returns
     * without notifying when that index is past the end of dayList.
     */
    final void notifyRefreshListener() {
        if (refreshListener != null && weatherData != null) {
            int nIndex = weatherData.getTodayIndex();
            if (nIndex == -1) {
                nIndex = 0;

            }
            if(nIndex>=weatherData.dayList.size()){
                return ;
            }

            WeatherDayBean dayBean = weatherData.dayList.get(nIndex);

            // A city-wide day or night URL takes priority over the day's own picture: in daytime
            // with an empty dayBgUrl, dayBean.dayBgPic is sent.
            String imgUrl = ViewUtils.isDayTime(dayBean) ? (!TextUtils.isEmpty(weatherData.dayBgUrl) ? weatherData.dayBgUrl : dayBean.dayBgPic) : (!TextUtils.isEmpty(weatherData.nightBgUrl) ? weatherData.nightBgUrl : dayBean.nightBgPic);
            refreshListener.onWeatherLoaded(true, imgUrl);
        }
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public WeatherMoonLayout getWeatherMoonLayout() {
        return moonLayout;
    }

    public void setRefreshWeatherListener(RefreshListener listener) {
        this.refreshListener = listener;
    }
    /**
     * Creates every card up front, whether or not its item makes the list; createItemView only
     * hands out these instances, so this must run before it.
     */
    private void initViews() {
        initialized = true;
        headerView = new ShareWeatherCard(context);
        todayView = new TodayWeatherView(context);
        hourlyView = new WeatherHourCard(context);
        dailyView = new ShareHourlyCard(context);
        lifeView = new WeatherIndexCard(context);
        bannerView = new WeatherBannerAdView(context);
        hourAdLayout = new WeatherSmallAdLayout(context);
        dailyAdLayout = new WeatherBigAdLayout(context);
        sunriseAdLayout = new WeatherBigAdLayout(context);
        moonLayout = new WeatherMoonLayout(context);
        sunriseView = new SunriseView(context, null);
        // The sunrise block is its own vertical container holding a 33dp title with a 10dp top
        // margin, a 1px divider, and the 180dp SunriseView; bindItems shows or hides the whole
        // container.
        LayoutParams sunriseParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(context, 180));
        sunriseView.setLayoutParams(sunriseParams);
        sunriseLayout = new LinearLayout(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        sunriseLayout.setLayoutParams(layoutParams);
        sunriseLayout.setOrientation(LinearLayout.VERTICAL);
        sunriseTitle = new TextView(context);
        LayoutParams sunriseTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(context, 33));
        sunriseTitleParams.topMargin = ViewUtils.dip2px(context, 10);
        sunriseTitle.setLayoutParams(sunriseTitleParams);
        sunriseTitle.setText(R.string.sun_rise);
        sunriseTitle.setTextSize(15);
        sunriseTitle.setTextColor(context.getResources().getColor(R.color.white));
        sunriseTitle.setGravity(Gravity.CENTER_VERTICAL);
        sunriseTitle.setPadding(ViewUtils.dip2px(context, 15), 0, 0, 0);
        View divider = new View(context);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(context.getResources().getColor(R.color.white_20));
        sunriseTitle.setBackgroundColor(context.getResources().getColor(R.color.black_5));
        sunriseView.setBackgroundColor(context.getResources().getColor(R.color.black_5));
        sunriseLayout.addView(sunriseTitle);
        sunriseLayout.addView(divider);
        sunriseLayout.addView(sunriseView);

        aqiView = new WeatherAqiView(context);
    }

    /**
     * Goes to the network when there is no data, when the data is for a city other than cityKey,
     * or when it is at least 300000 ms (5 minutes) old. For example, same-city data loaded 4
     * minutes ago is kept, and only the listener is notified.
     */
    final void refreshIfStale() {
        boolean shouldRefresh = weatherData == null
                || !TextUtils.equals(weatherData.city, cityKey)
                || (System.currentTimeMillis() - weatherData.updateTime >= 300000);
        if (shouldRefresh) {
            loadWeather(1, null);
            return;
        }
        notifyRefreshListener();
        // Only when the shown data belongs to the saved province city is a WeatherUpdateEvent with
        // updated = true posted, followed by MSG_EVENT_POST.
        String oldProvinceName = AppSettings.getInstance(ApplicationManager.appContext).getProvinceName();
        if (weatherData != null && TextUtils.equals(weatherData.city, oldProvinceName)) {
            WeatherUpdateEvent weatherUpdateEvent = new WeatherUpdateEvent();
            weatherUpdateEvent.updated = true;
            EventBus.getDefault().post(weatherUpdateEvent);
            messageHandler.sendEmptyMessage(MSG_EVENT_POST);
        }
    }

    /**
     * Each slot loads only if it is attached, which happens only when buildItemList found its ad
     * and initialize added it; the ad keys match those checked there.
     */
    final void loadAds() {
        if (hourAdLayout != null && hourAdLayout.getParent() != null) {
            hourAdLayout.loadAd("weather_24_hour");
        }
        if (dailyAdLayout != null && dailyAdLayout.getParent() != null) {
            dailyAdLayout.loadAd("weather_15_day");
        }
        if (sunriseAdLayout != null && sunriseAdLayout.getParent() != null) {
            sunriseAdLayout.loadAd("weather_sunrise_sunset");
        }
    }

    /**
     * The whole pass runs in one try block, so an exception from any card is printed and skips the
     * later cards for this pass. Ad types 10, 11 and 12 have no case here; their content comes
     * from loadAds.
     */
    final void bindItems() {
        try {
            for (int nI = 0; nI < items.size(); nI++) {
                switch (items.get(nI).itemType) {
                    case 0:
                        headerView.setWeatherData(weatherData, false);
                        if (forceRefresh) {
                            messageHandler.sendEmptyMessageDelayed(MSG_DELAYED_UPDATE, 300L);
                        }
                        break;
                    case 3:
                        todayView.bindWeather(weatherData.weatherInfo, false);
                        break;
                    case 1:
                        dailyView.setWeatherData(weatherData);
                        break;
                    case 2:
                        hourlyView.setData(weatherData);
                        break;
                    case 4:
                        lifeView.setData(weatherData);
                        break;
                    // Sunrise is shown only when today's entry (index 0 if today is not found)
                    // exists and has both times; in every other case the block is hidden.
                    case 6:
                        int nIndex = weatherData.getTodayIndex();
                        if (nIndex == -1) {
                            nIndex = 0;
                        }
                        boolean isValidData = false;
                        if (weatherData.dayList != null && weatherData.dayList.size() > nIndex) {
                            WeatherDayBean dayBean = weatherData.dayList.get(nIndex);
                            if (dayBean != null) {
                                String sunrise = dayBean.sunrise;
                                String sunset = dayBean.sunset;
                                if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
                                    isValidData = true;
                                    sunriseLayout.setVisibility(View.VISIBLE);
                                    sunriseView.setSunTimes(sunrise, sunset);
                                }
                            }
                        }
                        if (!isValidData) {
                            sunriseLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 7:
                        aqiView.setWeatherData(weatherData);
                        break;
                    case 8:
                        bannerView.bindData(weatherData.getWeatherCode(), WeatherAdModel.getAd("weather_banner"));
                        break;
                    case 13:
                        moonLayout.setWeatherData(weatherData);
                        break;
                    default:
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defines the card order: header, today's details, hourly, hourly ad, daily, banner or 15-day
     * ad, index, sunrise, sunrise ad, moon, AQI. Ad items are added only when WeatherAdModel has
     * that ad at this moment.
     */
    private void buildItemList() {
        items.clear();
        // The first call, from initialize, skips the listener; any later call notifies it before
        // the list is rebuilt.
        if (refreshed) {
            notifyRefreshListener();
        }
        refreshed = true;

        LayoutItem item = new LayoutItem();
        item.visible = false;
        item.itemType = 0;
        items.add(item);
        item = new LayoutItem();
        item.visible = false;
        item.itemType = 3;
        items.add(item);
        item = new LayoutItem();
        item.visible = false;
        item.itemType = 2;
        items.add(item);

        if (WeatherAdModel.getAd("weather_24_hour") != null) {
            item = new LayoutItem();
            item.visible = false;
            item.itemType = 10;
            items.add(item);
        }

        item = new LayoutItem();
        item.visible = false;
        item.itemType = 1;
        items.add(item);

        // The banner and the 15-day ad share one slot, and the banner is chosen when both ads are
        // present.
        if (WeatherAdModel.getAd("weather_banner") != null) {
            item = new LayoutItem();
            item.visible = false;
            item.itemType = 8;
            items.add(item);
        } else if (WeatherAdModel.getAd("weather_15_day") != null) {
            item = new LayoutItem();
            item.visible = false;
            item.itemType = 11;
            items.add(item);
        }

        item = new LayoutItem();
        item.visible = false;
        item.itemType = 4;
        items.add(item);

        item = new LayoutItem();
        item.visible = false;
        item.itemType = 6;
        items.add(item);

        if (WeatherAdModel.getAd("weather_sunrise_sunset") != null) {
            item = new LayoutItem();
            item.visible = false;
            item.itemType = 12;
            items.add(item);
        }

        item = new LayoutItem();
        item.visible = false;
        item.itemType = 13;
        items.add(item);

        item = new LayoutItem();
        item.visible = false;
        item.itemType = 7;
        items.add(item);

    }

    /**
     * Message codes sent to messageHandler; WeatherHandler decides what each one does.
     */
    private final int MSG_LOAD_CACHE = 0;
    private final int MSG_LOAD_DELAYED = 10;
    private final int MSG_RECYCLE = 11;
    private final int MSG_REFRESH_VIEW = 12;
    private final int MSG_EVENT_POST = 13;
    private final int MSG_DELAYED_UPDATE = 14;
    private final int MSG_FINISH = 15;

    public WeatherContentView(Context context) {
        super(context);
        initialize(context);
    }

    Handler messageHandler = new WeatherHandler(this);

    /**
     * Header and daily cards are recycled; the other cards only report exposure.
     */
    public void recycleViews() {
        if (headerView != null) {
            headerView.recycle();
        }
        if (dailyView != null) {
            dailyView.recycle();
        }
        if (hourlyView != null) {
            hourlyView.reportExposure();
        }
        if (lifeView != null) {
            lifeView.reportExposure();
        }
        if (bannerView != null) {
            bannerView.reportExposure();
        }
        if (hourAdLayout != null) {
            hourAdLayout.reportExposure();
        }
        if (dailyAdLayout != null) {
            dailyAdLayout.reportExposure();
        }
        if (sunriseAdLayout != null) {
            sunriseAdLayout.reportExposure();
        }
        if(moonLayout!=null){
            moonLayout.reportExposure();
        }
    }

    /**
     * Keeps at most one MSG_RECYCLE pending, due 100 ms after the latest call, and also recycles
     * right away.
     */
    public void scheduleRecycle() {
        // 先取消，然后延迟再出发
        messageHandler.removeMessages(MSG_RECYCLE);
        messageHandler.sendEmptyMessageDelayed(MSG_RECYCLE, 100);
        recycleViews();
    }

    /**
     * Starts a network load unless loading is true.
     */
    public void refresh() {
        if (!loading) {
            loadWeather(1, null);
        }
    }

    /**
     * Views are created first, then the item list, then one child per item in list order, so each
     * child's index equals its item's index.
     */
    private void initialize(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        settings = AppSettings.getInstance(context);
        this.initViews();
        this.buildItemList();
        for (int nI = 0; nI < items.size(); nI++) {
            addView(createItemView(nI));
        }
    }

    public void onShow() {
        loadAds();
        recycleViews();
    }

    /**
     * Header and banner receive the change only when their view is attached; ads are then
     * reloaded.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (headerView != null && headerView.getView() != null && headerView.getView().getParent() != null) {
            headerView.onVisibilityChanged(isVisible);
        }
        if (bannerView != null && bannerView.getView() != null && bannerView.getView().getParent() != null) {
            bannerView.refresh(isVisible);
        }
        loadAds();
    }

    public void setCityAndLoad(String cityKey, String cityCode, boolean forceRefresh) {
        this.cityKey = cityKey;
        this.cityCode = cityCode;
        this.forceRefresh = forceRefresh;
        // A city whose code equals the saved province code is read from cache at once, whatever
        // the initialization state.
        if (settings.getProvinceCode().equals(cityCode)) {
            this.loadWeather(0, null);
            return;
        }
        if (!initialized) {
            Random random = new Random();
            // Before initialization the cache read is deferred through MSG_LOAD_DELAYED by 500 to
            // 699 ms (500 plus a random 0 to 199).
            messageHandler.sendEmptyMessageDelayed(MSG_LOAD_DELAYED, 500 + random.nextInt(200));
        } else {
            this.loadWeather(0, null);
        }

    }

    /**
     * 获取天气数据
     *
     * @param type     0:读取缓存 1:联网
     * @param nowEntry
     */
    public synchronized void loadWeather(int type, ETIconButtonTextView nowEntry) {
        // Replaced on every call, so passing null clears the stored button.
        iconButton = nowEntry;
        // Any non-zero type takes the network path. On the cache path, an empty cityCode clears
        // weatherData and a failed read keeps the previous value; MSG_LOAD_CACHE is then sent and
        // onRefreshStart is called.
        if (type == 0) {
            if (!TextUtils.isEmpty(cityCode)) {
                try {
                    weatherData = WeatherFetcher.loadCachedWeather(context, cityCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                weatherData = null;
            }
            messageHandler.sendEmptyMessage(MSG_LOAD_CACHE);
            loading = false;
            if (refreshListener != null) {
                refreshListener.onRefreshStart();
            }
        } else {
            // Emits one value: the fetched data when it is non-null with status 0, otherwise the
            // cached data for cityCode, which is also tried when the request throws; an empty
            // cityCode emits null. The value is delivered to WeatherDataSubscriber on the main
            // thread.
            rx.Observable.create(emitter -> {
                WeatherData data = null;
                boolean isValidCode = !TextUtils.isEmpty(cityCode);
                if (isValidCode) {
                    try {
                        data = WeatherFetcher.requestWeather(context, cityKey, cityCode);
                        // 验证数据是否有效
                        if (data == null || data.status != 0) {
                            data = WeatherFetcher.loadCachedWeather(context, cityCode);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            data = WeatherFetcher.loadCachedWeather(context, cityCode);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                emitter.onNext(data);
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new WeatherDataSubscriber(this));

        }
    }


    /**
     * 获取天气布局
     *
     * @param index
     * @return
     */
    private View createItemView(int index) {
        // Unknown types, a null view or any exception yield a 1-pixel-high TextView, so each item
        // still adds exactly one child and indices stay aligned.
        View view = null;
        try {
            switch (items.get(index).itemType) {
                case 0:
                    view = headerView.getView();
                    break;
                case 3:
                    view = todayView.getView();
                    break;
                case 1:
                    view = dailyView.getView();
                    break;
                case 2:
                    view = hourlyView.getView();
                    break;
                case 4:
                    view = lifeView.getView();
                    break;
                case 6:
                    view = sunriseLayout;
                    break;
                case 7:
                    view = aqiView.getView();
                    break;
                case 8:
                    view = bannerView.getView();
                    break;
                case 10:
                    view = hourAdLayout;
                    break;
                case 11:
                    view = dailyAdLayout;
                    break;
                case 12:
                    view = sunriseAdLayout;
                    break;
                case 13:
                    view = moonLayout;
                    break;
                default:
                    break;
            }

            if (view == null) {
                view = new TextView(context);
                ((TextView) view).setHeight(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            view = new TextView(context);
            ((TextView) view).setHeight(1);
        } finally {
            if (view == null) {
                view = new TextView(context);
                ((TextView) view).setHeight(1);
            }
        }
        return view;
    }

    /**
     * In this class onRefreshStart is called when a cache load runs, and onWeatherLoaded is called
     * from notifyRefreshListener, always with success true.
     */
    public interface RefreshListener {
        public void onRefreshStart();

        public void onWeatherLoaded(Boolean success, String bgImgUrl);
    }

}
