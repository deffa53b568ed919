/*
 * Connects a CalendarSunMoonCard to its inflated layout. The constructor fills 21 of the card's
 * view fields by id, checking each view's type, and attaches click listeners to the city prompt
 * and the share icon. unbind() nulls those fields, detaches both listeners and then refuses to run
 * again. Each required lookup throws if its id is missing from source, and the field name in its
 * message string shows which lookup failed.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarMoonView;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarSunView;
import cn.ralvitor.padcalendar.R;

public class CalendarSunMoonCard_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); it also serves as the marker that the bindings were already cleared.
   */
  private CalendarSunMoonCard target;

  /**
   * Kept only so unbind() can remove the listener after the card's mWeatherCityTxt field is
   * cleared.
   */
  private View weatherCityView;

  /**
   * Same role as weatherCityView, for the share icon.
   */
  private View shareImgView;

  /**
   * Reached through ButterKnife.bind in the card's initView() with the inflated root as source, so
   * every id looked up here must exist in that layout.
   */
  public CalendarSunMoonCard_ViewBinding(final CalendarSunMoonCard target, View source) {
    this.target = target;

    View view;
    target.mSunriseTxt = Utils.findRequiredViewAsType(source, R.id.sunrise_txt, "field 'mSunriseTxt'", TextView.class);
    target.mSunriseTimeTxt = Utils.findRequiredViewAsType(source, R.id.sunrise_time_txt, "field 'mSunriseTimeTxt'", TextView.class);
    target.mSunsetTxt = Utils.findRequiredViewAsType(source, R.id.sunset_txt, "field 'mSunsetTxt'", TextView.class);
    target.mSunsetTimeTxt = Utils.findRequiredViewAsType(source, R.id.sunset_time_txt, "field 'mSunsetTimeTxt'", TextView.class);
    target.mDayDurationTxt = Utils.findRequiredViewAsType(source, R.id.day_duration_txt, "field 'mDayDurationTxt'", TextView.class);
    target.mMoonRiseTxt = Utils.findRequiredViewAsType(source, R.id.moon_rise_txt, "field 'mMoonRiseTxt'", TextView.class);
    target.mMoonRiseTimeTxt = Utils.findRequiredViewAsType(source, R.id.moon_rise_time_txt, "field 'mMoonRiseTimeTxt'", TextView.class);
    target.mMoonSetTxt = Utils.findRequiredViewAsType(source, R.id.moon_set_txt, "field 'mMoonSetTxt'", TextView.class);
    target.mMoonSetTimeTxt = Utils.findRequiredViewAsType(source, R.id.moon_set_time_txt, "field 'mMoonSetTimeTxt'", TextView.class);
    target.mMoonTypeTitleTxt = Utils.findRequiredViewAsType(source, R.id.moon_type_title_txt, "field 'mMoonTypeTitleTxt'", TextView.class);
    target.mMoonTypeTxt = Utils.findRequiredViewAsType(source, R.id.moon_type_txt, "field 'mMoonTypeTxt'", TextView.class);
    target.mTitleView = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    // The sun_view id fills the field named mSunriseView, typed as CalendarSunView.
    target.mSunriseView = Utils.findRequiredViewAsType(source, R.id.sun_view, "field 'mSunriseView'", CalendarSunView.class);
    target.mMoonView = Utils.findRequiredViewAsType(source, R.id.moon_view, "field 'mMoonView'", CalendarMoonView.class);
    // Looked up untyped first because the same view both fills mWeatherCityTxt and receives a
    // listener; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.weather_city_txt, "field 'mWeatherCityTxt' and method 'onViewClicked'");
    target.mWeatherCityTxt = Utils.castView(view, R.id.weather_city_txt, "field 'mWeatherCityTxt'", TextView.class);
    weatherCityView = view;
    view.setOnClickListener(new CalendarSunMoonCityClickListener(this, target));
    target.mSunLayout = Utils.findRequiredViewAsType(source, R.id.sun_layout, "field 'mSunLayout'", LinearLayout.class);
    target.mMoonLayout = Utils.findRequiredViewAsType(source, R.id.moon_layout, "field 'mMoonLayout'", LinearLayout.class);
    // Same pattern for the share icon, cast to ImageView.
    view = Utils.findRequiredView(source, R.id.share_img, "field 'mShareImg' and method 'onViewClicked'");
    target.mShareImg = Utils.castView(view, R.id.share_img, "field 'mShareImg'", ImageView.class);
    shareImgView = view;
    view.setOnClickListener(new CalendarSunMoonShareClickListener(this, target));
    target.mMoonRiseDayTxt = Utils.findRequiredViewAsType(source, R.id.moon_rise_day_txt, "field 'mMoonRiseDayTxt'", TextView.class);
    target.mMoonSetDayTxt = Utils.findRequiredViewAsType(source, R.id.moon_set_day_txt, "field 'mMoonSetDayTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarSunMoonCard target = this.target;
    // A second call throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSunriseTxt = null;
    target.mSunriseTimeTxt = null;
    target.mSunsetTxt = null;
    target.mSunsetTimeTxt = null;
    target.mDayDurationTxt = null;
    target.mMoonRiseTxt = null;
    target.mMoonRiseTimeTxt = null;
    target.mMoonSetTxt = null;
    target.mMoonSetTimeTxt = null;
    target.mMoonTypeTitleTxt = null;
    target.mMoonTypeTxt = null;
    target.mTitleView = null;
    target.mTitleTxt = null;
    target.mSunriseView = null;
    target.mMoonView = null;
    target.mWeatherCityTxt = null;
    target.mSunLayout = null;
    target.mMoonLayout = null;
    target.mShareImg = null;
    target.mMoonRiseDayTxt = null;
    target.mMoonSetDayTxt = null;

    // Listeners are detached last, through the kept references, because the card's fields no
    // longer point at these views.
    weatherCityView.setOnClickListener(null);
    weatherCityView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
  }
}
