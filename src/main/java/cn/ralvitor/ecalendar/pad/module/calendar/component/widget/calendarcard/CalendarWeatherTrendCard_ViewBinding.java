/*
 * Binds the weather trend card's layout views to the card's fields and wires two click routes,
 * then undoes all of it in unbind. The constructor looks up each view by id in source and stores
 * it on the target. The city text and the more text get debounced listeners that forward to the
 * card's onViewClicked. After unbind, the card no longer references these views, and they no
 * longer call back into it.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarWeatherTrendCard_ViewBinding implements Unbinder {
    /**
     * This field is null after unbind, and a second unbind detects that and throws.
     */
    private CalendarWeatherTrendCard target;

    /**
     * These views are kept only so that unbind can remove the click listeners set on them.
     */
    private View weatherCityView;
    private View weatherMoreView;

    public CalendarWeatherTrendCard_ViewBinding(CalendarWeatherTrendCard target, View source) {
        this.target = target;

        View view;
        // The title view is bound as a plain View without a type check. A missing id throws
        // IllegalStateException with the quoted description, so the layout must contain every id
        // used here.
        target.mTitleView = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        // The five city, icon and temperature triples, first through fifth, are bound by id.
        // findRequiredViewAsType also fails if a view is not of the given class.
        target.mWeatherCityFirstTxt = Utils.findRequiredViewAsType(source, R.id.weather_city_first_txt, "field 'mWeatherCityFirstTxt'", TextView.class);
        target.mWeatherIconFirstImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_first_img, "field 'mWeatherIconFirstImg'", ImageView.class);
        target.mWeatherTempFirstTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_first_txt, "field 'mWeatherTempFirstTxt'", TextView.class);
        target.mWeatherCitySecondTxt = Utils.findRequiredViewAsType(source, R.id.weather_city_second_txt, "field 'mWeatherCitySecondTxt'", TextView.class);
        target.mWeatherIconSecondImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_second_img, "field 'mWeatherIconSecondImg'", ImageView.class);
        target.mWeatherTempSecondTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_second_txt, "field 'mWeatherTempSecondTxt'", TextView.class);
        target.mWeatherCityThirdTxt = Utils.findRequiredViewAsType(source, R.id.weather_city_third_txt, "field 'mWeatherCityThirdTxt'", TextView.class);
        target.mWeatherIconThirdImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_third_img, "field 'mWeatherIconThirdImg'", ImageView.class);
        target.mWeatherTempThirdTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_third_txt, "field 'mWeatherTempThirdTxt'", TextView.class);
        target.mWeatherCityForthTxt = Utils.findRequiredViewAsType(source, R.id.weather_city_forth_txt, "field 'mWeatherCityForthTxt'", TextView.class);
        target.mWeatherIconForthImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_forth_img, "field 'mWeatherIconForthImg'", ImageView.class);
        target.mWeatherTempForthTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_forth_txt, "field 'mWeatherTempForthTxt'", TextView.class);
        target.mWeatherCityFifthTxt = Utils.findRequiredViewAsType(source, R.id.weather_city_fifth_txt, "field 'mWeatherCityFifthTxt'", TextView.class);
        target.mWeatherIconFifthImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_fifth_img, "field 'mWeatherIconFifthImg'", ImageView.class);
        target.mWeatherTempFifthTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_fifth_txt, "field 'mWeatherTempFifthTxt'", TextView.class);
        // The city text is looked up once, cast to TextView for the field and kept uncast for the
        // listener. Its description names both the field and the method for error messages.
        view = Utils.findRequiredView(source, R.id.weather_city_txt, "field 'mWeatherCityTxt' and method 'onViewClicked'");
        target.mWeatherCityTxt = Utils.castView(view, R.id.weather_city_txt, "field 'mWeatherCityTxt'", TextView.class);
        weatherCityView = view;
        view.setOnClickListener(new WeatherTrendCityClickListener(this, target));
        target.mWeatherTrendLayout = Utils.findRequiredViewAsType(source, R.id.weather_trend_layout, "field 'mWeatherTrendLayout'", LinearLayout.class);
        // The more text has no field on the card. It is looked up only so its click can be wired.
        view = Utils.findRequiredView(source, R.id.weather_more_txt, "method 'onViewClicked'");
        weatherMoreView = view;
        view.setOnClickListener(new WeatherTrendMoreClickListener(this, target));
    }

    @Override
    public void unbind() {
        CalendarWeatherTrendCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is cleared before the fields, so later calls hit the guard above.
        this.target = null;

        target.mTitleView = null;
        target.mTitleTxt = null;
        target.mWeatherCityFirstTxt = null;
        target.mWeatherIconFirstImg = null;
        target.mWeatherTempFirstTxt = null;
        target.mWeatherCitySecondTxt = null;
        target.mWeatherIconSecondImg = null;
        target.mWeatherTempSecondTxt = null;
        target.mWeatherCityThirdTxt = null;
        target.mWeatherIconThirdImg = null;
        target.mWeatherTempThirdTxt = null;
        target.mWeatherCityForthTxt = null;
        target.mWeatherIconForthImg = null;
        target.mWeatherTempForthTxt = null;
        target.mWeatherCityFifthTxt = null;
        target.mWeatherIconFifthImg = null;
        target.mWeatherTempFifthTxt = null;
        target.mWeatherCityTxt = null;
        target.mWeatherTrendLayout = null;

        // The listeners are detached after the fields are cleared, so the views no longer route
        // clicks to the card or hold it through the listener.
        weatherCityView.setOnClickListener(null);
        weatherCityView = null;
        weatherMoreView.setOnClickListener(null);
        weatherMoreView = null;
    }
}
