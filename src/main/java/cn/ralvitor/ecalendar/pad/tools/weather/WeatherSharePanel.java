/*
 * Builds a vertical weather view for one city inside a scroll view: a title, then the weather,
 * hourly temperature, hourly and index cards, and a moon layout. updateWeather pushes one
 * WeatherData into each of these parts, and blurBackground replaces the plain theme-colour
 * background with a blurred bitmap. The blur result reaches the view through message 4001 on a
 * WeakHandler whose callback is this panel. Callers get the view tree through getRootView or
 * getScrollView.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.weather.component.widget.WeatherMoonLayout;
import cn.ralvitor.ecalendar.pad.tools.life.BitmapUtils;
import cn.ralvitor.ecalendar.pad.view.ETScrollView;
import cn.ralvitor.padcalendar.R;

public class WeatherSharePanel implements MessageHandlerCallback {
    private Activity activity;
    private View rootView;
    private ETScrollView scrollView;
    private LinearLayout contentLayout;
    private TextView titleView;
    private ShareWeatherCard shareCard;
    private WeatherHourCard tempCard;
    private ShareHourlyCard hourlyCard;
    private WeatherIndexCard dailyCard;
    private WeatherMoonLayout moonLayout;

    private WeatherData weatherData;
    private WeakHandler shareHandler;
    private Bitmap blurBitmap;

    public WeatherSharePanel(Activity activity) {
        this.activity = activity;
        shareHandler = new WeakHandler(this);
        initViews();
    }

    /**
     * The null check means an existing rootView is reused; the constructor calls this once, after
     * the handler exists.
     */
    private void initViews() {
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.view_weather_share, null);
        }

        scrollView = (ETScrollView) rootView.findViewById(R.id.et_scrollview);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        // The theme colour is the starting background until a blurred bitmap arrives through
        // handlerMessage.
        contentLayout.setBackgroundColor(AppConfig.themeColor);

        shareCard = new ShareWeatherCard(activity);
        tempCard = new WeatherHourCard(activity);
        hourlyCard = new ShareHourlyCard(activity);
        dailyCard = new WeatherIndexCard(activity);
        moonLayout = new WeatherMoonLayout(activity);

        titleView = new TextView(activity);
        // The height is 46 dp converted to pixels for this screen; setTextSize(20) is in sp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(activity, 46.0F));
        titleView.setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        titleView.setTextSize(20);

        // The order of these addView calls is the top-to-bottom order in the panel.
        contentLayout.addView(titleView);
        contentLayout.addView(shareCard.getView());
        contentLayout.addView(tempCard.getView());
        contentLayout.addView(hourlyCard.getView());
        contentLayout.addView(dailyCard.getView());
        contentLayout.addView(moonLayout);
    }

    /**
     * 模糊背景图，有路径时缓存到文件
     */
    public void blurBackground(Bitmap bitmap, String path) {
        try {
            // With a path, the blurred result is cached in the image cache directory under the
            // ViewUtils.md5 hash of the path plus "_blur". The same path then reuses the saved
            // file instead of blurring again, while without a path the blur is recomputed on every
            // call.
            if (!TextUtils.isEmpty(path)) {
                String fileName = ViewUtils.md5(path.getBytes()) + "_blur";
                String blutPath = AppConfig.imageCacheDir + fileName;
                if (BitmapUtils.fileExists(blutPath)) {
                    blurBitmap = BitmapFactory.decodeFile(blutPath);
                } else {
                    blurBitmap = BitmapUtils.fastBlur(BitmapUtils.scaleBitmap(bitmap, 10), 8, true);
                    BitmapUtils.saveBitmap(blurBitmap, blutPath);
                }
            } else {
                blurBitmap = BitmapUtils.fastBlur(BitmapUtils.scaleBitmap(bitmap, 10), 8, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sent in finally, so a previous background is applied even when blurring throws. In
            // that case blurBitmap keeps its previous value, which is null the first time, and the
            // theme colour then stays.
            shareHandler.sendEmptyMessage(4001);
        }
    }

    public ViewGroup getScrollView() {
        return scrollView;
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 4001:
                if (blurBitmap != null) {
                    contentLayout.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                }
                break;
            default:
                break;
        }
    }

    public void updateWeather(WeatherData data) {
        // Null data leaves the previous weather and title on screen.
        if (data != null) {
            weatherData = data;
            titleView.setText(data.cityName);
            // Only shareCard gets an explicit updateView after setData; the other parts are only
            // handed the data.
            shareCard.setData(weatherData, true);
            shareCard.updateView();
            hourlyCard.setData(weatherData);
            tempCard.setData(weatherData);
            dailyCard.setData(weatherData);
            moonLayout.setWeatherData(weatherData);
        }
    }

    public View getRootView() {
        return rootView;
    }

}
