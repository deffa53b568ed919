/*
 * Builds the top card of the air-quality page from an inflated layout, which callers place via
 * getRoot. bindData fills in the city name, the AQI value, a level text chosen from a resource
 * array, the circle view and a relative update-time label. The link passed to bindData is kept in
 * jumpUrl, and that one field decides both whether the jump area is shown and whether
 * reportExposure reports it. bindData therefore has to run before reportExposure does anything.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AirQualityBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EnvironmentHeaderView extends View {
    private View rootView;
    private TextView cityView;
    private TextView aqiView;
    private TextView levelView;
    private TextView timeView;
    private EnvironmentCircleView circleView;
    /**
     * Replaced in initViews by the resource array and indexed by the AQI level in bindData.
     */
    private String[] levels = new String[6];
    private ETADLayout adLayout;
    Context context;
    /**
     * Empty until bindData runs; an empty value means there is no link to jump to.
     */
    String jumpUrl = "";

    public EnvironmentHeaderView(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent so the caller can add the root to another container.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_environment_header, null);
        initViews();
    }

    public View getRoot(){
        return rootView;
    }

    private void initViews() {
        cityView = (TextView) rootView.findViewById(R.id.tv_city);
        aqiView = (TextView) rootView.findViewById(R.id.tv_aqi);
        levelView = (TextView) rootView.findViewById(R.id.tv_env_level);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        // Rounded background for the update-time label, with the same colour resource passed for
        // both colour arguments.
        ViewUtils.setRoundBackground(timeView,2,context.getResources().getColor(R.color.black_10),context.getResources().getColor(R.color.black_10));

        circleView = (EnvironmentCircleView) rootView.findViewById(R.id.env_circle);
        levels = context.getResources().getStringArray(R.array.weather_enviroment_level);

        adLayout = (ETADLayout) rootView.findViewById(R.id.rl_jump);
        adLayout.setAdInfoWithTypes(-1011L, 13, 0, "view", "");
        // The click listener is given this header object rather than the URL, so it works with
        // whatever bindData stored last.
        adLayout.setOnClickListener(new HeaderLinkClickListener(this));
    }

    /**
     * A null or empty name shows "--". A null url counts as empty, which hides the jump area.
     */
    public void bindData(String name, AirQualityBean bean, long updateTime, String url){
        if (!TextUtils.isEmpty(name)) {
            cityView.setText(name);
        } else {
            cityView.setText("--");
        }
        jumpUrl = url;
        // The jump area is shown only when a link exists. reportExposure reports exposure under
        // the same rule.
        if (TextUtils.isEmpty(jumpUrl)) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }

        // A missing bean or AQI shows placeholders and passes 1000 to the circle view instead of a
        // parsed value.
        if(bean==null||TextUtils.isEmpty(bean.aqi)) {
            aqiView.setText("--");
            levelView.setText("--");
            circleView.setAqi(1000);
        } else {
            aqiView.setText(bean.aqi);
            int level = ViewUtils.getAqiLevel(bean.aqi);
            // Levels of 6 or more have no entry in levels, so they show "--" instead.
            if (level < 6) {
                levelView.setText(levels[level]);
            } else {
                levelView.setText("--");
            }
            // The AQI string is parsed as an integer, so "75" gives 75.
            circleView.setAqi(Integer.valueOf(bean.aqi));
        }
        timeView.setText(formatUpdateTime(updateTime));
    }

    /** 上报跳转布局的曝光 */
    public void reportExposure() {
        // The visible band starts below the status bar plus 44dp and ends at the screen height.
        int startY = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44);
        if (!TextUtils.isEmpty(jumpUrl)) {
            ETADExposureUtil.reportExposure(adLayout, startY, AppConfig.screenHeight);
        }
    }

    /**
     * Ages under 60,000 ms give the fixed just-updated text, and a time in the future also lands
     * here. Ages under ten minutes give whole minutes, so 150,000 ms gives 2. Anything older is
     * formatted as MM-dd HH:mm followed by a resource suffix. An exception yields an empty string.
     */
    private String formatUpdateTime(long date) {
        String pattern = "MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            long currentTime = new Date(System.currentTimeMillis()).getTime();
            long settingDate = date;
            if(currentTime - settingDate < 60 * 1000){
                return "刚刚更新";
            }else if(currentTime - settingDate < 10 * 60 * 1000){
                return (currentTime - settingDate) / (60 * 1000) + "分钟前更新";
            }else{
                return sdf.format(new Date(date)) + context.getString(R.string.str_user_center_update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
