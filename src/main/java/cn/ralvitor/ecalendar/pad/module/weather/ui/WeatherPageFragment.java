/*
 * Shows weather for the user's saved cities as a swipeable pager of child WeatherFragment pages,
 * with a city dot indicator, a header ad and a background image. onCreateView inflates the layout
 * once and runs initView, which builds the pager adapter and asks the presenter to load the ad and
 * the city list. The presenter answers through the WeatherView callbacks: showCities or
 * showEmptyCities, showHeaderAd and showCurrentCity. Page switches go through selectPage, which
 * tells the presenter and the chosen child, and then the background is swapped by URL. The fields
 * noCity, currentFragment, weatherAdBean and baseBgUrl carry state between these callbacks.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.DataPresenter;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.widget.WeViewPager;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.image.ImageUtils;
import cn.ralvitor.ecalendar.pad.common.ui.DelayedExecutor;
import cn.ralvitor.ecalendar.pad.common.ui.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.bus.event.CityChangeEvent;
import cn.ralvitor.ecalendar.pad.bus.event.WeatherChangeEvent;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.feature.main.callback.PageCallback;
import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
import cn.ralvitor.ecalendar.pad.module.weather.presenter.WeatherPresenter;
import cn.ralvitor.ecalendar.pad.module.weather.view.WeatherView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.HomepageFragment;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog.OpenNoticeDialog;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog.OpenNoticeHintDialog;
import cn.ralvitor.ecalendar.pad.module.weather.component.adapter.WeatherPagerAdapter;
import cn.ralvitor.ecalendar.pad.module.weather.component.widget.CircleNavigator;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAnimUtils;
import cn.ralvitor.ecalendar.pad.tools.weather.AddCityActivity;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class WeatherPageFragment extends BaseMvpFragment<WeatherPresenter, WeatherView>
        implements WeatherView, WeatherFragment.WeatherFragmentListener {

    /**
     * Cached across onCreateView calls, so the bound views and the initView setup survive the
     * fragment's view being detached and re-attached, and initView runs only on the first inflate.
     */
    private View rootView;
    @BindView(R.id.top_layout) RelativeLayout mTopLayout;
    @BindView(R.id.weather_city_indicator) MagicIndicator mCityIndicator;
    @BindView(R.id.weather_city_txt) TextView mWeatherCityTxt;
    @BindView(R.id.weather_share_img) ETIconButtonTextView mWeatherShareTxt;
    @BindView(R.id.weather_ad_layout) ETADLayout mWeatherAdLayout;
    @BindView(R.id.weather_ad_img) ImageView mWeatherAdImg;
    @BindView(R.id.weather_ad_point_view) CustomCircleView mWeatherAdPointView;
    @BindView(R.id.weather_empty_img) ImageView mWeatherEmptyImg;
    @BindView(R.id.weather_view_pager) WeViewPager mViewPager;
    @BindView(R.id.weather_bg_base_image) ETNetworkImageView mWeatherBaseImg;
    @BindView(R.id.weather_bg_image) ETNetworkImageView mWeatherImg;

    /**
     * Set true by showEmptyCities and false by showCities; while true, showHeaderAd hides the ad
     * slot.
     */
    private boolean noCity;
    /**
     * Child page picked by selectPage and used by the share button and onWeatherPageChange; null
     * until a page is first selected.
     */
    private WeatherFragment currentFragment;
    private WeatherPagerAdapter pagerAdapter;

    /**
     * Last URL passed on to the foreground background image, used by loadBackgroundImage to skip
     * repeat loads.
     */
    String baseBgUrl;
    private PageCallback pageCallback;
    /**
     * Created in initView, so onWeatherChanged must not run before the view is first created.
     */
    private DataPresenter weatherLoader;
    private DelayedExecutor mainThreadHandler;
    /**
     * Last bean handed to showHeaderAd, possibly null; read by the click handler, reportPageView
     * and refreshWeatherFragments.
     */
    private AdDexBean weatherAdBean;

    @Override
    protected Class<WeatherPresenter> getPresenterClass() {
        return WeatherPresenter.class;
    }

    @Override
    protected Class<WeatherView> getViewClass() {
        return WeatherView.class;
    }

    public void refreshPage() {
        if (isAdded()) {
            getActivity();
        }
    }

    Animation.AnimationListener bgAnimationListener = new WeatherBgAnimationListener(this);

    /**
     * Returns true only when it actually starts a location permission request. It returns false
     * when the fragment is detached, when the last attempt is less than 86,400,000 ms (one day)
     * old, or when fine location is already granted. For example, a stored time 10 hours back
     * gives a 36,000,000 ms gap, which is below the limit, so nothing is asked. The stored default
     * of 0 lets the first call through.
     */
    private boolean requestLocationPermission() {
        if (!isAdded() || getActivity() == null) {
            return false;
        }
        long checkPermissionTime = SettingsManager.getInstance(getActivity()).getLong("weather_check_permission_time", 0L);
        if (System.currentTimeMillis() - checkPermissionTime < 24 * 60 * 60 * 1000) {
            return false;
        }
        if (PermissionUtils.hasPermission(ApplicationManager.appContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }
        PermissionUtils.requestPermissions(getActivity(), new WeatherPageVisibilityListener(this),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});

        // Stored only after a request is sent, so a check that finds the permission already
        // granted does not restart the one-day window.
        SettingsManager.getInstance(getActivity()).putLong("weather_check_permission_time", System.currentTimeMillis());
        return true;
    }

    /**
     * The adapter must be attached before presenter.initWeatherCities, because showCities calls
     * pagerAdapter.clearFragments and addFragment on it.
     */
    private void initView() {
        if (getActivity() == null) {
            return;
        }

        // When the window is not full screen and the status bar can be translucent, the top bar
        // gets a top margin equal to the status bar height.
        if (!ScreenUtils.isFullScreen(getActivity())
                && DeviceUtils.supportsTranslucentStatus()) {
            FrameLayout.LayoutParams topLp = (FrameLayout.LayoutParams) mTopLayout.getLayoutParams();
            topLp.setMargins(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        mainThreadHandler = new DelayedExecutor();
        weatherLoader = new DataPresenter(getActivity(), ApplicationManager.getInstance(), null, false);
        loadBackground();

        // Keeps one page on each side of the current city alive.
        mViewPager.setOffscreenPageLimit(1);
        pagerAdapter = new WeatherPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        presenter.initAd();
        presenter.initWeatherCities();

        // The notice dialog is told whether a permission prompt was just opened, so the two
        // prompts do not appear together.
        showNoticeDialog(requestLocationPermission());
    }

    /**
     * Logs a page view on each call, and checks ad exposure only while an ad bean is held.
     */
    private void reportPageView() {
        StatisticsUtils.onEvent("page_view", 70L, 13, 0, "", "");
        if (weatherAdBean != null) {
            LifeAnimUtils.checkAdExposure(mWeatherAdLayout, 0, AppConstants.screenHeight);
        }
    }

    /**
     * 加载背景
     */
    private void loadBackground() {
        // A custom background path is used only if it is non-empty and the file exists. The
        // decoded bitmap is cached in ApplicationManager, so later calls reuse it instead of
        // decoding again. If decoding yields no drawable, null is cached and set. Otherwise both
        // layers show the blank drawable.
        String path = AppSettings.getInstance(ApplicationManager.appContext).getBgName();
        if (!StringUtils.isEmpty(path) && new File(path).exists()) {
            Bitmap bitmap = ApplicationManager.getInstance().getBackground();
            if (bitmap == null) {
                Drawable drawable = Drawable.createFromPath(path);
                if (drawable != null) {
                    // The cast assumes the decoded drawable is a BitmapDrawable.
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                ApplicationManager.getInstance().setBackground(bitmap);
            }
            mWeatherBaseImg.setImageBitmap(bitmap);
            // Both layers start with the same image; loadBackgroundImage later replaces only
            // mWeatherImg, so mWeatherBaseImg stays beneath it.
            mWeatherImg.setImageBitmap(bitmap);
        } else {
            mWeatherBaseImg.setImageResource(R.drawable.blank);
            mWeatherImg.setImageResource(R.drawable.blank);
        }
    }

    /**
     * Does nothing once the fragment is detached, since the ad image may finish loading after
     * that.
     */
    final void updateAdPoint(AdDexBean bean) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Shows the dot only while WeatherAdModel reports the ad's point as unread.
        if (WeatherAdModel.shouldShowAd(bean)) {
            mWeatherAdPointView.setVisibility(View.VISIBLE);
        } else {
            mWeatherAdPointView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示通知悬浮框提醒
     *
     * @param isRequest 是否正在请求定位权限
     */
    private void showNoticeDialog(boolean isRequest) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (isRequest) {
            Logger.debug("Current location is request, not need check dialog");
            return;
        }
        if (NotificationHelper.isNotificationEnabled((Context) getActivity())) {
            Logger.debug("Current notification is open, not need check dialog");
            return;
        }
        SettingsManager mSettingsManager = SettingsManager.getInstance(getActivity());
        int showTimes = mSettingsManager.getOpenNoticeShowTimes();
        if (!mSettingsManager.isOpenNoticeEnabled()) {
            return;
        }
        // Any count other than 2 shows nothing; for example a count of 1 or 3 returns silently.
        if (showTimes == 2) {
            final OpenNoticeDialog dialog = new OpenNoticeDialog(getActivity());
            dialog.show();
            // The follow-up hint dialog checks attachment again, because the listener may fire
            // after the fragment has left its activity.
            dialog.setListener(() -> {
                if (isAdded() && getActivity() != null) {
                    OpenNoticeHintDialog hintDialog = new OpenNoticeHintDialog(getActivity());
                    hintDialog.show();
                }
            });
        }
    }

    private void loadBackgroundImage(String imgUrl) {
        if (!StringUtils.isEmpty(imgUrl)) {
            // Skips a reload when the URL equals the last requested one. Because baseBgUrl
            // is set before loading starts, a repeat request during a load is skipped too. An
            // empty URL leaves the background unchanged.
            if (StringUtils.isEqual((CharSequence) baseBgUrl, (CharSequence) imgUrl)) {
                return;
            }
            baseBgUrl = imgUrl;
            // Only the foreground image is reloaded from the network, with the blank drawable as
            // placeholder; the listener is given the URL the load was started for.
            mWeatherImg.loadImage(imgUrl, R.drawable.blank, new WeatherBgLoadListener(this, imgUrl));
        }
    }

    /**
     * Draws one dot per city, white for the selected page and white_30 for the others, and binds
     * the indicator to the pager so the dots follow swipes. showCities calls it only when there is
     * more than one city.
     */
    private void initCityIndicator(int fSize) {
        CircleNavigator circleNavigator = new CircleNavigator(getActivity());
        circleNavigator.setCircleCount(fSize);
        circleNavigator.setRadius(getResources().getDimensionPixelSize(R.dimen.common_len_5px));
        circleNavigator.setCircleSpacing(getResources().getDimensionPixelSize(R.dimen.common_len_14px));
        circleNavigator.setCircleColor(ContextCompat.getColor(getActivity(), R.color.white_30));
        circleNavigator.setCircleSelectColor(ContextCompat.getColor(getActivity(), R.color.white));
        mCityIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(mCityIndicator, mViewPager);

    }



    @Override
    public void showEmptyCities() {
        noCity = true;
        mWeatherShareTxt.setVisibility(View.INVISIBLE);
        mWeatherAdLayout.setVisibility(View.GONE);
        mWeatherCityTxt.setText(R.string.choose_city);
        mWeatherEmptyImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFragmentShown() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        reportPageView();
    }

    @Override
    public void onFragmentHidden() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weather_page, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden-state changes go to the presenter.
        presenter.handleFragmentHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentShown();
    }

    @OnClick({R.id.back_img, R.id.weather_city_indicator, R.id.weather_city_txt, R.id.weather_empty_img, R.id.weather_ad_layout, R.id.weather_share_img})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                if (pageCallback != null) {
                    pageCallback.switchTab("tag_content");
                } else {
                    getActivity().finish();
                }
                break;
            // The URL is first handed to ViewUtils, and the in-app WebView opens only when that
            // fails. The unread dot is cleared on any click while an ad is held, even with an
            // empty actionUrl.
            case R.id.weather_ad_layout:
                if (weatherAdBean != null) {
                    if (!StringUtils.isEmpty(weatherAdBean.actionUrl)
                            && !ViewUtils.handleUrl(getActivity(), weatherAdBean.actionUrl)) {

                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("webUrl", weatherAdBean.actionUrl);
                        intent.putExtra("webTitle", weatherAdBean.title);
                        // The value 13 is the same one passed to setAdInfo and the statistics
                        // events elsewhere in this class.
                        intent.putExtra("md", 13);
                        intent.putExtra("ad_item_id", weatherAdBean.id);
                        intent.putExtra("is_anchor", weatherAdBean.isAnchor);
                        startActivity(intent);
                    }
                    WeatherAdModel.reportAdClick(weatherAdBean);
                    mWeatherAdPointView.setVisibility(View.GONE);
                }
                break;
            case R.id.weather_city_indicator:
            case R.id.weather_city_txt:
            case R.id.weather_empty_img:
                Intent addCity = new Intent(getActivity(), AddCityActivity.class);
                getActivity().startActivity(addCity);
                StatisticsUtils.onEvent("change", -1L, 13, 0, "", "");
                break;
            case R.id.weather_share_img:
                if (currentFragment != null) {
                    currentFragment.share();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Selects the page with disUpdate false and then switches to the new page's background; an
     * empty URL leaves the old background in place.
     */
    public void onWeatherPageChange(int position) {
        selectPage(position, false);
        if (currentFragment != null) {
            loadBackgroundImage(currentFragment.getBackgroundUrl());
        }

    }

    @Override
    public void showHeaderAd(AdDexBean bean) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // The bean is stored before the ad-free and no-city checks, so refreshWeatherFragments can
        // pass it back through showHeaderAd later.
        weatherAdBean = bean;
        if (CalendarCardCache.getInstance().isAdFree()) {
            mWeatherAdLayout.setVisibility(View.GONE);
            return;
        }
        if (bean == null
                || noCity) {
            mWeatherAdLayout.setVisibility(View.GONE);
            return;
        }
        // The slot stays hidden until onAdImageReady is reached. A GIF URL is loaded straight into
        // mWeatherAdImg, any other URL is fetched as a drawable, and each path gets its own
        // listener.
        mWeatherAdLayout.setVisibility(View.GONE);
        mWeatherAdLayout.setAdInfo(bean.id, 13, bean.isAnchor);
        mWeatherAdImg.setVisibility(View.GONE);
        if (!ImageUtils.isGifUrl(bean.iconUrl)) {
            ImageLoaderHolder.getInstance().loadDrawable(getActivity(), bean.iconUrl, new ImageLoader.ImageOptions(R.drawable.blank, R.drawable.blank, ImageView.ScaleType.FIT_CENTER), new WeatherAdDrawableListener(this, bean));
        } else {
            ImageLoaderHolder.getInstance().loadGif(getActivity(), mWeatherAdImg, bean.iconUrl, new ImageLoader.ImageOptions(R.drawable.blank, R.drawable.blank, ImageView.ScaleType.FIT_CENTER), new WeatherAdGifListener(this, bean));
        }
        StatisticsUtils.onEvent("view", bean.id, 13, bean.isAnchor, "", "");
    }

    /**
     * Makes the ad slot visible and refreshes the unread dot for the given ad; the attachment
     * check happens inside updateAdPoint.
     */
    void onAdImageReady(AdDexBean ad) {
        mWeatherAdLayout.setVisibility(View.VISIBLE);
        updateAdPoint(ad);
    }

    @Override
    public void showCities(ArrayList<CityInfo> cityBeans, int currentPosition) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        noCity = false;
        mWeatherShareTxt.setVisibility(View.VISIBLE);
        mWeatherEmptyImg.setVisibility(View.GONE);
        pagerAdapter.clearFragments();
        for (int i = 0; i < cityBeans.size(); i++) {
            WeatherFragment fragment = (WeatherFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(mViewPager.getId(), i));
            if (fragment == null) {
                fragment = WeatherFragment.newInstance(i, cityBeans.get(i).code);
                fragment.setListener(this);
            }
            pagerAdapter.addFragment(fragment);
        }
        pagerAdapter.notifyDataSetChanged();
        // With a single city no indicator is set up here.
        if (cityBeans.size() > 1) {
            initCityIndicator(cityBeans.size());
        }
        // If the pager already sits on the wanted index, setting the same item would not change
        // the page, so selectPage is called directly with disUpdate true. For example, with three
        // cities, currentPosition 2 and the pager at 0, setCurrentItem(2, false) moves the pager
        // instead.
        if (mViewPager.getCurrentItem() == currentPosition) {
            selectPage(currentPosition, true);
        } else {
            mViewPager.setCurrentItem(currentPosition, false);
        }

    }

    @Override
    public void onBackgroundChanged(String url) {
        loadBackgroundImage(url);
    }

    /**
     * The presenter is told first, then the adapter's item at that index becomes currentFragment
     * and receives disUpdate.
     */
    private void selectPage(int position, boolean disUpdate) {
        presenter.handleWeatherPageChange(position);
        currentFragment = (WeatherFragment) pagerAdapter.getItem(position);
        if (currentFragment != null) {
            currentFragment.onPageSelected(disUpdate);
        }
    }

    /**
     * Refreshes only the children that are currently added, then calls showHeaderAd again with the
     * stored bean, so the ad-free and no-city checks are re-applied.
     */
    public void refreshWeatherFragments(boolean showToast) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(i);
                if (fragment != null && fragment.isAdded()) {
                    fragment.refresh(showToast);
                }
            }
        }
        showHeaderAd(weatherAdBean);
    }

    @Override
    public void showCurrentCity(CityInfo city) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        mWeatherCityTxt.setText(city.name);
        mainThreadHandler.execute(() -> {
            if (isAdded() && getActivity() != null) {
                //发送广播
                BroadcastUtils.sendBroadcast(ApplicationManager.appContext, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
            }
            HomepageFragment.refreshPending = true;
        });
    }

    /**
     * Without a callback, the back button finishes the host activity instead of switching tabs.
     */
    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * Reloads the city list through the presenter and asks the data loader for page 1.
     */
    public void onWeatherChanged(WeatherChangeEvent event) {
        presenter.initWeatherCities();
        weatherLoader.requestPage(1);
    }

    /**
     * City changes are passed straight to the presenter, which decides what to refresh.
     */
    public void handleCityChange(CityChangeEvent event) {
        presenter.handleWeatherChange(event);
    }
}
