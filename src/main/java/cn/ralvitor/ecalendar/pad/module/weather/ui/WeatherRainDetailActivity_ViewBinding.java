/*
 * Binds the rain detail activity's nine view fields and its back-image click to the inflated
 * layout, and clears them again in unbind. Every lookup requires the view, so a layout missing any
 * of these ids fails at binding time instead of leaving a field null.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.module.weather.component.widget.WeatherBigAdLayout;
import cn.ralvitor.ecalendar.pad.module.weather.component.widget.WeatherRainView;
import cn.ralvitor.padcalendar.R;

public class WeatherRainDetailActivity_ViewBinding implements Unbinder {
    private WeatherRainDetailActivity target;
    /**
     * Held so unbind can remove the click listener; the activity has no field for this view.
     */
    private View backView;

    public WeatherRainDetailActivity_ViewBinding(WeatherRainDetailActivity target, View source) {
        this.target = target;

        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.weather_rain_parent_layout, "field 'mParentLayout'", RelativeLayout.class);
        target.mWeatherRainBgImg = Utils.findRequiredViewAsType(source, R.id.weather_rain_bg_img, "field 'mWeatherRainBgImg'", ImageView.class);
        target.mWeatherRainTopLayout = Utils.findRequiredViewAsType(source, R.id.weather_rain_top_layout, "field 'mWeatherRainTopLayout'", RelativeLayout.class);
        target.mRainTitleTxt = Utils.findRequiredViewAsType(source, R.id.rain_title_txt, "field 'mRainTitleTxt'", TextView.class);
        target.mRainView = Utils.findRequiredViewAsType(source, R.id.rain_view, "field 'mRainView'", WeatherRainView.class);
        target.mRainAdLayout = Utils.findRequiredViewAsType(source, R.id.rain_ad_layout, "field 'mRainAdLayout'", WeatherBigAdLayout.class);
        target.mRainContentTitleTxt = Utils.findRequiredViewAsType(source, R.id.rain_content_title_txt, "field 'mRainContentTitleTxt'", TextView.class);
        target.mRainContentDetailTxt = Utils.findRequiredViewAsType(source, R.id.rain_content_detail_txt, "field 'mRainContentDetailTxt'", TextView.class);
        target.mRainCityTxt = Utils.findRequiredViewAsType(source, R.id.weather_rain_city_txt, "field 'mRainCityTxt'", TextView.class);
        // The back image is looked up without a cast because only its click is used.
        // RainBackClickListener calls onViewClicked, which closes the screen.
        View view = Utils.findRequiredView(source, R.id.weather_rain_back_img, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new RainBackClickListener(this, target));
    }

    @Override
    public void unbind() {
        WeatherRainDetailActivity target = this.target;
        // Because target is nulled before the fields are cleared, a repeated unbind throws here
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParentLayout = null;
        target.mWeatherRainBgImg = null;
        target.mWeatherRainTopLayout = null;
        target.mRainTitleTxt = null;
        target.mRainView = null;
        target.mRainAdLayout = null;
        target.mRainContentTitleTxt = null;
        target.mRainContentDetailTxt = null;
        target.mRainCityTxt = null;

        // Removing the listener drops its references to the activity and this binding; by this
        // point the activity's fields are already null.
        backView.setOnClickListener(null);
        backView = null;
    }
}
