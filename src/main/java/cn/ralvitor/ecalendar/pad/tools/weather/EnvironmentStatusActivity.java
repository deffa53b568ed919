/*
 * Shows the air-quality detail page. onCreate parses the intent extra "data" into WeatherData,
 * then initViews builds a list whose headers are the header card, pollution grid, hourly chart,
 * daily view, health suggestions, a title row and a divider. bindWeather then fills those headers,
 * so it must follow initViews. Below the headers, FeedCardAdapter shows feed items loaded page by
 * page, each page by a WeatherListLoader on a new thread. The package-private fields items, page,
 * lastVisible and canLoadMore are shared with the scroll listener and the loader.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.almanac.FeedCardAdapter;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.ArrayList;

public class EnvironmentStatusActivity extends EFragmentActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout rootLayout;
    private ETIconButtonTextView homeButton;
    ETBaseListView listView;
    private EnvironmentHeaderView headerView;
    private PollutionView pollutionView;
    private HourForecastView hourView;
    private EnvironmentDaysView detailView;
    private HealthSuggestView healthView;
    LoadingViewBottom footerView;
    FeedCardAdapter adapter;
    WeatherData weather;
    /**
     * Feed items shown under the headers; the scroll listener asks for more only when this list is
     * non-empty.
     */
    ArrayList<LifeItem> items = new ArrayList<>();
    /**
     * Starts at 1 and is incremented by the scroll listener before each further load.
     */
    int page = 1;//加载第几页
    /**
     * Written by the scroll listener as one past the last visible position.
     */
    int lastVisible = 0;
    /**
     * Only the value 1 lets the scroll listener request another page.
     */
    int canLoadMore = 1;//为1时可加载更多
    ArrayList<LifeItem> pendingItems = new ArrayList<>();
    private TextView moreInfoView;

    /**
     * Header order here is display order. Each header is passed false so it cannot be selected.
     * Headers and footer are added before setAdapter, which older Android versions require.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyFitsSystemWindows(rootLayout);
        updateBackground();
        homeButton = (ETIconButtonTextView) findViewById(R.id.btn_home);
        homeButton.setOnClickListener(this);

        listView = (ETBaseListView) findViewById(R.id.lv_content);
        listView.setOnScrollListener(new EnvironmentScrollListener(this));
        // The child views get the application context stored in onCreate.
        headerView = new EnvironmentHeaderView(context);
        pollutionView = new PollutionView(context);
        hourView = new HourForecastView(context);
        detailView = new EnvironmentDaysView(context);
        healthView = new HealthSuggestView(context);
        listView.addHeaderView(headerView.getRoot(), null, false);
        listView.addHeaderView(pollutionView.getRoot(), null, false);
        listView.addHeaderView(hourView.getRoot(), null, false);
        listView.addHeaderView(detailView.getView(), null, false);
        listView.addHeaderView(healthView.getRoot(), null, false);
        moreInfoView = new TextView(context);
        // A 30dp-high title row with 15dp left padding, placed after the health view.
        AbsListView.LayoutParams linearParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(context, 30));
        moreInfoView.setLayoutParams(linearParams);
        moreInfoView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        moreInfoView.setPadding(ViewUtils.dip2px(context, 15), 0, 0, 0);
        moreInfoView.setTextSize(15);
        moreInfoView.setTextColor(context.getResources().getColor(R.color.white));
        moreInfoView.setText(R.string.more_info);
        listView.addHeaderView(moreInfoView, null, false);

        View lineView = new View(context);
        // A 1px full-width divider under the title row.
        lineView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lineView.setBackgroundColor(context.getResources().getColor(R.color.white_20));
        listView.addHeaderView(lineView, null, false);

        footerView = new LoadingViewBottom(context);
        footerView.setTextColor(context.getResources().getColor(R.color.white));
        listView.addFooterView(footerView, null, false);
        adapter = new FeedCardAdapter(this);
        listView.setAdapter(adapter);
        // The first page load starts once the adapter is attached.
        loadPage(page);
    }

    /**
     * Mode 0 uses appManager's background bitmap. Any other mode first tries a saved image path.
     * If the path is missing or the file does not exist, mode 2 falls back to the bitmap and every
     * other mode to a solid colour.
     */
    private void updateBackground() {
        int type = resolveBackgroundMode();
        if(type==0){
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (AppConfig.sdkInt >= 16) {
                rootLayout.setBackground(new BitmapDrawable(appManager.getBackgroundBitmap()));
            } else {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(appManager.getBackgroundBitmap()));
            }
        } else {
            final String path = AppSettings.getInstance(this.getApplicationContext()).getBgName();
            if (!TextUtils.isEmpty(path)&&new File(path).exists()) {
                Bitmap bitmap = appManager.getBackground();
                // The bitmap decoded from the path is cached in appManager so later calls skip
                // decoding. If decoding fails, null is stored.
                if(bitmap==null){
                    Drawable drawable = Drawable.createFromPath(path);
                    if (drawable != null){
                        bitmap = ((BitmapDrawable)drawable).getBitmap();
                    }
                    appManager.setBackground(bitmap);
                }

                if (AppConfig.sdkInt >= 16) {
                    rootLayout.setBackground(new BitmapDrawable(bitmap));
                } else {
                    rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            } else if(type==2){
                if (AppConfig.sdkInt >= 16) {
                    rootLayout.setBackground(new BitmapDrawable(appManager.getBackgroundBitmap()));
                } else {
                    rootLayout.setBackgroundDrawable(new BitmapDrawable(appManager.getBackgroundBitmap()));
                }
            } else {
                rootLayout.setBackgroundColor(appManager.getBackgroundColor());
            }
        }
    }

    Handler handler = new WeatherListHandler(this);

    /**
     * Each call starts a new thread running WeatherListLoader for the given page and returns at
     * once.
     */
    final void loadPage(int page) {
        new Thread(new WeatherListLoader(this,page)).start();
    }

    @Override
    protected boolean useTransparentStatusBar() {
        return true;
    }

    // 上报列表、头部和详情的曝光
    public void reportExposure() {
        // Reporting failures are only logged, so the header and detail reports below still run.
        try {
            // The band starts 48dp below the status bar (44 + 4) and ends at the screen height.
            int start = ViewUtils.getStatusBarHeight(this) + ViewUtils.dip2px(this, 44 + 4);
            int end = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(listView, start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These null checks skip the header and detail reports if initViews has not run yet.
        if(headerView!=null){
            headerView.reportExposure();
        }
        if(detailView!=null){
            detailView.checkAdExposure();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_home) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_environment_status);
        // The application context, not the activity, is what every child view receives.
        context = this.getApplicationContext();
        weather = new WeatherData();
        weather.parse(getIntent().getStringExtra("data"));
        initViews();
        bindWeather(weather);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view event on every resume with fixed values.
        StatisticsUtil.onEvent("page_view", -101L, 13, 0, "", "");
    }

    private void bindWeather(WeatherData weatherData) {
        if(weatherData==null){
            return;
        }
        weather = weatherData;
        // A null or empty environmentLink is passed as "", which hides the header's jump area.
        headerView.bindData(weatherData.cityName,weatherData.airQuality,weatherData.updateTime, !TextUtils.isEmpty(weatherData.environmentLink) ? weatherData.environmentLink : "");
        pollutionView.bindData(weatherData.airQuality);
        hourView.bindHours(weatherData.hourList);
        detailView.setDays(weatherData.dayList);
        healthView.setData(weatherData.airQuality);
    }
}
